package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welritro.mtrussliband.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start command's host (README): Robolectric stands in for the Android device. It starts the
 * MTruss service stand-in, then the app's launcher GameSMT (or the activity named by
 * -Dactivity=...), follows the activity the launcher opens once its splash is over, and prints what
 * each screen shows: the title and the text of every view and menu entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void run() throws Exception {
		MTrussServiceStandIn.start();
		// a device with room on its storage (Robolectric's reports none), as the game's font needs
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 10000, 10000, 10000);
		String name = System.getProperty("activity", "GameSMT");
		Class<?> type = Class.forName(name.contains(".") ? name : "com.welritro.mtrussliband.core." + name);
		Intent intent = name.equals("GameSMT")
				? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welritro.mtrussliband")
				: new Intent(RuntimeEnvironment.getApplication(), type);
		Activity activity = show(type, intent, "");
		if (name.equals("GameSMT")) {
			final Activity launcher = activity;
			final Intent[] next = new Intent[1];
			TestSupport.waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null, 10000);
			if (next[0] == null) {
				System.out.println("(the launcher opened no other screen)");
				return;
			}
			show(Class.forName(next[0].getComponent().getClassName()), next[0], " after the splash");
		}
	}

	private static Activity show(Class<?> type, Intent intent, String when) {
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
		// let the screen's loading threads answer and their messages run
		final int[] seen = { -1 };
		TestSupport.waitFor(() -> {
			int now = texts(activity.getWindow().getDecorView()).length();
			boolean settled = now == seen[0] && now > 0;
			seen[0] = now;
			return settled;
		}, 8000);
		System.out.println("== " + type.getSimpleName() + when + ": \"" + activity.getTitle() + "\"");
		System.out.print(texts(activity.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog:");
			System.out.print(texts(dialog.getWindow().getDecorView()));
		}
		return activity;
	}

	/** The texts shown below the view, one a line; a list shows each of its entries. */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) return "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(view instanceof android.widget.Button ? "[" + ((TextView) view).getText() + "]"
					: ((TextView) view).getText()).append('\n');
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				out.append(texts(adapter.getView(i, null, (ViewGroup) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
