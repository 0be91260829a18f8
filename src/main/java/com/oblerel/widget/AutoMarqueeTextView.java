/*
 * Sets a single line, marquee ellipsizing and endless repeat, and always reports itself as
 * focused, because TextView runs a marquee only for a focused or selected view.
 */
package com.oblerel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line TextView whose text always scrolls, focused or not. */
public class AutoMarqueeTextView extends TextView {

	public AutoMarqueeTextView(Context context) {
		this(context, null);
	}

	public AutoMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
