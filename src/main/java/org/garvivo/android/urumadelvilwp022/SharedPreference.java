/*
 * Static helpers that send every read, write and removal through the default shared preferences of
 * the given context. Because of this, activities, the widget provider, the wallpaper engine and
 * the tests all see the same values. Keys are plain strings. Per-widget settings elsewhere add the
 * widget id to a base key, so each widget gets its own slot.
 */
package org.garvivo.android.urumadelvilwp022;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in one preference store, whatever Context the caller
 * passes. Each read takes the value to return when the key is not stored.
 */
public class SharedPreference {
	/**
	 * Each call looks the store up again from the context, so no reference is kept between calls.
	 */
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int read(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static long read(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static boolean read(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static String read(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void write(Context context, String key, int value) {
		// commit() writes synchronously. A read made straight after a write, as the tests do,
		// therefore sees the new value. The same holds for every write and for remove.
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void write(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void write(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void write(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
