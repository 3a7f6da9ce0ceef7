package com.welritro.mtrussliband.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * A named store of records, kept in the app's SharedPreferences of the same name: each record is
 * saved under its title as its type name and its bytes (Base64).
 */
public class ObjectStore {

	private final SharedPreferences prefs;

	private ObjectStore(SharedPreferences thePrefs) {
		prefs = thePrefs;
	}

	/** The store of that name, or null while SessionHolder has no context. */
	public static ObjectStore create(String storeName) {
		Context context = SessionHolder.getInstance().getContext();
		if (context == null) {
			return null;
		}
		return new ObjectStore(context.getSharedPreferences(storeName, Context.MODE_PRIVATE));
	}

	/** Rebuilds the record saved under the title, or null when there is none. */
	public RecordBase load(String title) {
		String stored = prefs.getString(title, null);
		if (stored == null) {
			return null;
		}
		// The type name runs up to the first ':'. Without a ':' sep is -1, substring throws, and
		// the result is null.
		int sep = stored.indexOf(':');
		try {
			// An unknown type, a class with no no-arg constructor, one that is not a RecordBase,
			// or bad Base64 all give null, as if nothing were stored.
			RecordBase record = (RecordBase) Class.forName(stored.substring(0, sep)).getDeclaredConstructor().newInstance();
			// The title is not part of the bytes, so it is set from the key.
			record.setTitle(title);
			record.fromBytes(Base64.decode(stored.substring(sep + 1), Base64.NO_WRAP));
			return record;
		}
		catch (Exception e) {
			return null;
		}
	}

	/** Saves the record under its title, replacing what was there. */
	public void save(RecordBase record) {
		String stored = record.getTypeName() + ":" + Base64.encodeToString(record.toBytes(), Base64.NO_WRAP);
		// commit writes before it returns, so it blocks the calling thread.
		prefs.edit().putString(record.getTitle(), stored).commit();
	}
}
