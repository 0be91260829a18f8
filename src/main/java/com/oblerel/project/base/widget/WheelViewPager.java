package com.oblerel.project.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ViewPager of the home banner and of the image browser. A zoomable page may hand it a touch
 * event whose pointer is gone (multi-touch); such an event is ignored instead of crashing.
 */
public class WheelViewPager extends ViewPager {

	public WheelViewPager(Context context) {
		super(context);
	}

	public WheelViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
