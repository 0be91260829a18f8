/*
 * A vertical LinearLayout that holds a text header of zero height above the subclass's view. A
 * drag starts only when the finger has moved down past the touch slop while the subclass reports
 * that its start is visible. Moves then set the header to half the pull distance. A release at or
 * past the threshold enters the refreshing state, which lasts until onRefreshComplete. While
 * refreshing, touches reach the child only when scrolling while refreshing is enabled.
 */
package com.oblerel.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container whose refreshable view can be pulled down from its start to refresh: a
 * header shows "下拉刷新", then "松开刷新"; released past the threshold it shows "正在刷新..." and
 * calls OnRefreshListener.onRefresh until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener {
		/** Pulled down: reload from the first page. */
		void onRefresh();

		/** The list's end reached with the load-more footer on: load the next page. */
		void onRefreshFooter();
	}

	private final T refreshableView;
	private final TextView header;
	private final int threshold;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private boolean scrollingWhileRefreshing = true;
	private boolean dragging;
	private float startY;
	protected OnRefreshListener mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		// 56 dp in pixels. At density 3 this is 168 px, so a pull of 336 px triggers a refresh.
		threshold = (int) (56 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		// The header starts at zero height and is shown only by changing its layout height.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very start, so a pull-down may begin. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		// Refreshing takes priority; otherwise the height compared with the threshold picks the
		// prompt.
		header.setText(refreshing ? "正在刷新..." : height >= threshold ? "松开刷新" : "下拉刷新");
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			// Intercepting here stops the child from scrolling while a refresh runs, unless that
			// is enabled.
			return !scrollingWhileRefreshing;
		}
		if (mode == Mode.DISABLED) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging && ev.getY() - startY > touchSlop
				&& isReadyForPull()) {
			dragging = true;
			// startY is reset when the drag begins, so the header grows from zero instead of
			// jumping by the slop.
			startY = ev.getY();
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing || !dragging) {
			// When not dragging, events are consumed only if a refresh is blocking scrolling;
			// otherwise they fall through.
			return refreshing && !scrollingWhileRefreshing;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Halved so the header moves at half the finger's speed; moving upward clamps it to
			// zero.
			setHeaderHeight((int) Math.max(0, (ev.getY() - startY) / 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Decided by the header's last height, so a pull that went back below the threshold
			// does not refresh.
			if (header.getLayoutParams().height >= threshold) {
				refreshing = true;
				// The header stays at the threshold height with the refreshing text until
				// onRefreshComplete.
				setHeaderHeight(threshold);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
