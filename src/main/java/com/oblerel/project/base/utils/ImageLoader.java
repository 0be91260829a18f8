/*
 * Configures the shared image loader base class: a lazily created single instance bound to the
 * application context, the cache directory from constants, an 80 percent memory cache share, 20
 * threads, URLs passed through unchanged, and a fallback bitmap for failed loads. Decoded fallback
 * bitmaps are kept in the inherited bitMap map keyed by drawable resource id, so each resource is
 * decoded only once. It can also delete the files in the cache root directory.
 */
package com.oblerel.project.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblerel.android.image.BaseImageLoader;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.common.Constants;

import java.io.File;

public class ImageLoader extends BaseImageLoader {

	private boolean isRealTime = false;

	private static ImageLoader instance;

	/**
	 * Created on the first call with the application context, then reused.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader(MyApplication.getInstance());
		}
		return instance;
	}

	private ImageLoader(Context mContext) {
		super(mContext);
		// Field initializers run after super returns, so defaultFailLoading already holds any
		// bitmap cached under the banner resource; decoding happens only when that lookup found
		// nothing.
		if (defaultFailLoading == null) {
			defaultFailLoading = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.banner_default);
			bitMap.put(R.drawable.banner_default, defaultFailLoading);
		}
	}

	@Override
	public String getImageDir() {
		return Constants.SDCARD_IMAGECACHE;
	}

	@Override
	public Bitmap getLoadFailImage() {
		return defaultFailLoading;
	}

	@Override
	public String patternUrl(String urlPath) {
		return urlPath;
	}

	@Override
	public float getMemoryCacheSizePercent() {
		return 0.8f;
	}

	@Override
	public int getThreadCount() {
		return 20;
	}

	public void setIsRealTimeShowImage(boolean isRealTime) {
		this.isRealTime = isRealTime;
	}

	private Bitmap defaultFailLoading = bitMap.get(R.drawable.banner_default);
	/**
	 * Zero clears the fallback, so getLoadFailImage returns null; any other id is looked up in the
	 * map first and is decoded and stored only on a miss.
	 */
	public void setDefaultFailImage(int res) {
		if (res == 0) {
			defaultFailLoading = null;
		} else {
			defaultFailLoading = bitMap.get(res);
			if (defaultFailLoading == null) {
				defaultFailLoading = BitmapFactory.decodeResource(
						mContext.getResources(),
						res);
				bitMap.put(res, defaultFailLoading);
			}
		}
	}

	/**
	 * 清空SD图片缓存
	 */
	public void SDCardCacheCLear(){
		final String IMAGES_PATH = Constants.SDCARD_HAS_ROOT;
		if (StringUtil.isEmpty(IMAGES_PATH)) {
			return;
		}

		File imgdir = new File(IMAGES_PATH);
		File[] files = imgdir.listFiles();
		if (files != null) {
			// Only plain files directly inside the root are deleted; subdirectories and their
			// contents stay.
			for (File file : files) {
				if (!file.isDirectory()) {
					file.delete();
				}
			}
		}
	}


}
