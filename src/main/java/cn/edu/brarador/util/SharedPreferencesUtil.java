/*
 * Wraps a single SharedPreferences instance held in a static field, so every caller reads and
 * writes the same file.
 */
package cn.edu.brarador.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file, named by init. Missing keys read as "", 0 or false.
 */
public class SharedPreferencesUtil {
	/**
	 * Null until init runs; any get or put before that throws NullPointerException.
	 */
	private static SharedPreferences sp;

	public static void init(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return sp.getString(key, "");
	}

	public static void putString(String key, String value) {
		// apply makes the value readable at once and writes it to disk in the background.
		sp.edit().putString(key, value).apply();
	}

	public static int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}
}
