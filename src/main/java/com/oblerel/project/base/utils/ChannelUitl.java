/*
 * Finds the install channel by scanning the installed APK, read as a zip, for the first entry
 * whose name starts with META-INF/channel, then caches the text after that name's first underscore
 * in a static field. The overload that takes a context stores it for the no-argument overload,
 * which returns the fallback name until a context is stored.
 */
package com.oblerel.project.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUitl {

	public static Context mContext = null;

	public static String getChannel(Context context) {
		mContext = context;
		return getChannel();
	}

	private static String channel = null;
	private static String defaultChannel = "defaultChannel";
	public static String getChannel() {
		// Without a stored context the fallback is returned, even if a channel was cached earlier.
		if (mContext == null) {
			return defaultChannel;
		}
		if (channel != null) {
			return channel;
		} else {
			ApplicationInfo ai = mContext.getApplicationInfo();
			String sourceDir = ai.sourceDir;
			String ret = "";
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String entryName = entry.getName();
					if (entryName.startsWith("META-INF/channel")) {
						ret = entryName;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// For an entry named META-INF/channel_abc_x, split gives three parts and the channel
			// becomes abc_x, everything after the first underscore; with no matching entry ret
			// stays empty, split gives one part, and the fallback is returned without caching, so
			// the next call scans again.
			String[] split = ret.split("_");
			if (split != null && split.length >= 2) {
				channel = ret.substring(split[0].length() + 1);
				return channel;
			} else {
				return defaultChannel;
			}
		}
	}

}
