package com.oblerel.project.base.common;

import android.os.Environment;

public class Constants {

	/** The app's folder on external storage. */
	public static final String SDCARD_HAS_ROOT = Environment.getExternalStorageDirectory().getPath() + "/oblerel";
	/** Disk cache of the images the app loads. */
	public static final String SDCARD_IMAGECACHE = SDCARD_HAS_ROOT + "/imagecache";
}
