/*
 * Draws the time left as text and refreshes itself on the main thread. start fixes an end time on
 * the elapsed-real-time clock. A repeating runnable recomputes the time left from that clock,
 * redraws, and reposts itself until zero, then calls the end listener once. Because each tick
 * reads the clock again, a late tick does not make the count drift.
 */
package com.oblerel.project.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.oblerel.project.base.R;

/**
 * Counts down from the time given to start, shown as minutes:seconds:hundredths, and tells its
 * end listener when it reaches zero.
 */
public class CountdownView extends View {

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}

	/**
	 * Redraw interval in ms; the last delay is cut to the time left so the end is reported on
	 * time.
	 */
	private static final long TICK = 50;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCountdownEndListener endListener;
	private long endTime;
	private long remain;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Clamped at 0 so a late tick never shows negative time.
			remain = Math.max(0, endTime - SystemClock.elapsedRealtime());
			invalidate();
			if (remain > 0) {
				handler.postDelayed(this, Math.min(TICK, remain));
			} else if (endListener != null) {
				endListener.onEnd(CountdownView.this);
			}
		}
	};

	public CountdownView(Context context) {
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.main_color));
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
	}

	/**
	 * Starts counting down from millis, replacing any countdown already running. The first tick is
	 * posted, so a listener set right after start is the one told of the end.
	 */
	public void start(long millis) {
		handler.removeCallbacks(tick);
		remain = Math.max(0, millis);
		// elapsedRealtime keeps counting in deep sleep and does not change with the wall clock.
		endTime = SystemClock.elapsedRealtime() + remain;
		invalidate();
		handler.post(tick);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		endListener = listener;
	}

	private String text() {
		// Example: 125430 ms gives 02:05:43 (125430 / 60000 = 2, 125 % 60 = 5, 12543 % 100 = 43).
		// Minutes are not capped at 59.
		return String.format("%02d:%02d:%02d", remain / 60000, remain / 1000 % 60, remain / 10 % 100);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Width is measured from a fixed sample, so the view does not resize as the digits change.
		setMeasuredDimension(resolveSize((int) Math.ceil(paint.measureText("00:00:00")) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawText(text(), getPaddingLeft(), getPaddingTop() - paint.getFontMetrics().ascent, paint);
	}
}
