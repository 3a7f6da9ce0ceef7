package com.welritro.mtrussliband.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welritro.mtrussliband.core.LicenseMenu;
import com.welritro.mtrussliband.core.MTrussSDK;
import com.welritro.mtrussliband.core.MTrussSDKHandler;
import com.welritro.mtrussliband.lib.HttpHelper;
import com.welritro.mtrussliband.lib.LicenseEntry;
import com.welritro.mtrussliband.lib.ResponseDecoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MenuAdapterTest {
	private Activity act;
	private MTrussSDK sdk;
	private LicenseMenu menu;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		ReflectionHelpers.setStaticField(LicenseMenu.class, "license", null);
		MTrussSDK.GLO_MCC = "655";
		MTrussSDK.GLO_MNC = "01";
		MTrussSDK.GLO_SERVER_ALERT = "";
		LicenseMenu.showDeleteOption = false;
		Styles.STYLE_MENU_SHOW_EXIT = true;
		sdk = new MTrussSDK("1234567", "89", act, (code, source) -> { }, true);
		menu = sdk.mtConfig;
	}

	private static LicenseEntry entry(int type, String bill, String text, String value, String networks) {
		LicenseEntry le = new LicenseEntry();
		le.type = type;
		le.billType = bill;
		le.description = text;
		le.message = value;
		le.networks = networks;
		le.id = 7;
		return le;
	}

	private static void texts(View v, ArrayList<String> out) {
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void menuOfEntriesAndRecommendations() {
		Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, png);
		String icon = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		String catalogue = "R:E:101:en:Space Race:" + icon + "\nR:E:102:en:Jewel Quest:" + icon;
		assertTrue(menu.loadEntries(ResponseDecoder.encode(catalogue), true));
		assertTrue(ResponseDecoder.decode(HttpHelper.getInstance().getStoredOption("OPT")).contains("Jewel Quest"));
		menu.entries.add(entry(2, "BSO", "Buy 30 days", "", ""));
		menu.entries.add(entry(3, "BPIN", "Other network", "", ";6552;"));
		menu.entries.add(entry(4, "LNK", "More games", "example.com/more", ""));

		ArrayList items = menu.buildMenu(0);
		assertEquals(7, items.size());
		assertTrue(items.get(0) instanceof ButtonItem);
		ActionItem buy = (ActionItem) items.get(1);
		assertEquals("BSO", buy.actionId);
		assertEquals(7, buy.optionId);
		assertEquals(2, buy.itemType);
		assertEquals("Buy 30 days", buy.labels[0]);
		assertEquals("example.com/more", ((ActionItem) items.get(2)).actionValue);
		assertEquals("EXI", ((ActionItem) items.get(3)).actionId);
		assertTrue(items.get(4) instanceof ButtonItem && items.get(6) instanceof RecommendItem);

		LicenseMenu.saveLicense(30, 5, 0, 2);
		LicenseMenu.showDeleteOption = true;
		items = menu.buildMenu(0);
		assertEquals("STG", ((ActionItem) items.get(1)).actionId);
		assertEquals("LNK", ((ActionItem) items.get(2)).actionId);
		assertEquals("DELI:", ((ActionItem) items.get(3)).actionId);
		assertEquals(8, items.size());

		for (String style : new String[] { "DEFAULT", "GRAPHICAL", "MMAX", "GALLERY" }) {
			Styles.STYLE_UI_PROVIDER = style;
			ReflectionHelpers.setStaticField(StyleViewFactory.class, "instance", null);
			ListView list = new ListView(act);
			MTrussSDKHandler handler = Robolectric.buildActivity(MTrussSDKHandler.class).get();
			handler.sdk = sdk;
			ViewGroup content = StyleViewFactory.getInstance(act).createMenuContainer(handler, list, null);
			act.setContentView(content != null ? content : list);
			list.setAdapter(menu.menuAdapter);
			menu.menuAdapter.setItems(menu.buildMenu(0));
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(style, 8, list.getChildCount());
			ArrayList<String> shown = new ArrayList<>();
			for (int i = 0; i < 8; i++) {
				ActiWidgetView row = (ActiWidgetView) list.getChildAt(i);
				assertSame(style, items.get(i), row.viewFactory);
				texts(row, shown);
			}
			assertEquals(style, style.equals("DEFAULT"), ((ViewGroup) list.getChildAt(2)).getChildAt(0) instanceof TextView);
			for (String t : new String[] { "Options", "Start Game", "More games", "Delete Licenses", "Exit", "We Recommend", "Space Race", "Jewel Quest" })
				assertTrue(style + ": " + t, shown.contains(t));

			View card = ((ViewGroup) ((ViewGroup) ((ViewGroup) list.getChildAt(6)).getChildAt(0)).getChildAt(0)).getChildAt(0);
			((ViewGroup) card).getChildAt(0).performClick();
			Intent store = shadowOf(act).getNextStartedActivity();
			assertEquals(style, "market://search?q=Space%20Race", store.getDataString());
		}
	}
}
