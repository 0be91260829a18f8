package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK sign-in and sharing service, which no registry serves. It talks to no
 * network: it hands out one Platform per name, whose authorization and sharing complete at once
 * through the caller's listener on the main thread.
 */
public class ShareSDK {

	private static Context appContext;
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(context.getApplicationContext(), name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** The platform of that name, if one was made (or the SDK was initialised). */
	public static Platform getPlatform(String name) {
		return platforms.containsKey(name) || appContext == null ? platforms.get(name) : getPlatform(appContext, name);
	}
}
