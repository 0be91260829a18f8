/*
 * Writes debug lines to the Android log under one fixed tag.
 */
package com.oblerel.android.tools;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "oblerel";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
