package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client's notification builder: it holds the icon, flags and defaults that the
 * app sets on it.
 */
public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
