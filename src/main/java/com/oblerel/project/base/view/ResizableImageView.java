/*
 * Measures to the width the parent's spec gives and derives the height from the drawable's aspect
 * ratio. Without a drawable of positive width it falls back to normal ImageView measuring.
 */
package com.oblerel.project.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent allows, whose height keeps the image's aspect ratio.
 */
public class ResizableImageView extends ImageView {

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 1080 with a 640x360 image gives ceil(1080 * 360 / 640) = ceil(607.5) =
		// 608.
		setMeasuredDimension(width, (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth()));
	}
}
