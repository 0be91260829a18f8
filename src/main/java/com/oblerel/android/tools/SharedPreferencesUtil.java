/*
 * Reads and writes typed values in one private preferences file, opened by name on each call.
 * Every setter saves with apply: the write reaches disk in the background, but later reads in this
 * process already see the new value.
 */
package com.oblerel.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app.
 */
public class SharedPreferencesUtil {

	/**
	 * Keys of all types share this file, and reading a key with a getter of another type throws.
	 */
	private static final String NAME = "oblerel_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getValue(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * A missing key reads as 0; unlike the other getters, this one takes no default parameter.
	 */
	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}

	public static int getInteger(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setInteger(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
