package net.tsz.afinal;

import android.content.Context;

/**
 * Stand-in for afinal's FinalBitmap, which no registry serves: the calls the app makes, which only
 * configure it (the app loads its images with its own ImageLoader).
 */
public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public FinalBitmap configMemoryCachePercent(float percent) {
		return this;
	}

	public FinalBitmap configRecycleImmediately(boolean recycle) {
		return this;
	}
}
