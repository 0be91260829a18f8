/*
 * Reads this app's version code and name from the package manager, turning any lookup failure into
 * 0 or an empty string.
 */
package com.oblerel.android.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppHelper {

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Looks up the app's own package with no flags; any exception becomes null.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
