/*
 * Wraps the base container around a plain ListView and adds a centred text footer inside a list
 * footer view. A footer load can start from a scroll that reaches the last row or from a tap on
 * the footer. Both go through loadFooter, whose guards allow only one load at a time and none
 * while a pull refresh runs. Items are added through the AbstractRefreshAdapter set by
 * setRefreshAdapter.
 */
package com.oblerel.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;

import java.util.List;

/**
 * A pull-down-to-refresh ListView with a load-more footer. The footer shows only while not hidden
 * (hideFooterRefresh); with auto refresh on (enableAutoRefreshFooter), reaching the list's end
 * or tapping the footer calls onRefreshFooter once, until onRefreshFooterComplete.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView footer;
	private boolean footerAuto;
	private boolean footerLoading;
	private AbstractRefreshAdapter refreshAdapter;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView list = getRefreshableView();
		// The text sits in a FrameLayout, so making the text GONE shrinks the footer row without
		// removing it from the list.
		FrameLayout box = new FrameLayout(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(Color.GRAY);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(0, pad, 0, pad);
		footer.setText("加载更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFooter();
			}
		});
		box.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// Not selectable, so taps reach only the footer's own click listener.
		list.addFooterView(box, null, false);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// This fires on every scroll callback while the last row, the footer box, is
				// visible; loadFooter's guards drop the repeats.
				if (visible > 0 && first + visible >= total) {
					loadFooter();
				}
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		// A generated id lets the ListView save and restore its state.
		list.setId(View.generateViewId());
		return list;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		// Ready when the list is empty, or when the first row sits at its top with nothing
		// scrolled above the padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private void loadFooter() {
		// A load needs auto mode, no load already running, no pull refresh, a visible footer and a
		// listener.
		if (footerAuto && !footerLoading && !isRefreshing() && footer.getVisibility() == View.VISIBLE
				&& mOnRefreshListener != null) {
			// The flag is set before the listener runs, so a scroll during the call cannot start a
			// second load.
			footerLoading = true;
			footer.setText("正在加载...");
			mOnRefreshListener.onRefreshFooter();
		}
	}

	public void hideFooterRefresh(boolean hide) {
		footer.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	public void enableAutoRefreshFooter(boolean enable) {
		footerAuto = enable;
	}

	public void onRefreshFooterComplete() {
		// This must be called after each load, or loadFooter stays blocked.
		footerLoading = false;
		footer.setText("加载更多");
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void addHeaderView(View v) {
		getRefreshableView().addHeaderView(v);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setRefreshAdapter(AbstractRefreshAdapter adapter) {
		refreshAdapter = adapter;
		setAdapter(adapter);
	}

	public AbstractRefreshAdapter getRefreshAdapter() {
		return refreshAdapter;
	}

	@SuppressWarnings("unchecked")
	public void addItemsToHead(List items) {
		// setRefreshAdapter must have been called first.
		refreshAdapter.addItemsToHead(items);
	}

	@SuppressWarnings("unchecked")
	public void addItemsToFoot(List items) {
		refreshAdapter.addItemsToFoot(items);
	}
}
