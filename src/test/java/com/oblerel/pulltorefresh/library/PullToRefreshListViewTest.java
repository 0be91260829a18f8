/*
 * Drives PullToRefreshListView through two pages the way a list screen would. It clears the
 * adapter, sets the footer's visibility and auto-load, adds the rows and completes both refreshes.
 * The listener counts footer loads, and scrollToEnd moves near the bottom and advances the looper
 * clock. A full first page keeps the footer loading, and a short second page turns it off.
 */
package com.oblerel.pulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Paging as the list screens drive it: a full page keeps the load-more footer, a short one ends it. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	/**
	 * Counts each footer load, which is the load-more request.
	 */
	private int footerLoads;

	/**
	 * Rows are named by absolute index, so the second page continues at "row 10".
	 */
	private static List<String> page(int from, int n) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			rows.add("row " + (from + i));
		}
		return rows;
	}

	private static void scrollToEnd(ListView list) {
		// Selects the item two before the end of the count, then advances the looper so the scroll
		// is handled.
		list.setSelection(list.getCount() - 2);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void shortPageTurnsTheFooterOff() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final PullToRefreshListView view = new PullToRefreshListView(activity, null);
		activity.setContentView(view);
		// Before the first load the footer starts hidden with auto-load off.
		view.hideFooterRefresh(true);
		view.enableAutoRefreshFooter(false);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onRefreshFooter() {
				footerLoads++;
			}
		});
		view.setRefreshAdapter(new AbstractRefreshAdapter<String>(activity) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(parent.getContext());
				tv.setPadding(0, 40, 0, 40);
				tv.setText(getItem(position));
				return tv;
			}
		});
		ListView list = view.getRefreshableView();

		// page 1, full: footer on
		view.getRefreshAdapter().getItemList().clear();
		view.hideFooterRefresh(false);
		view.enableAutoRefreshFooter(true);
		view.addItemsToHead(page(0, 10));
		view.onRefreshFooterComplete();
		view.onRefreshComplete();
		ShadowLooper.idleMainLooper();
		// Loading the page alone must not trigger a footer load.
		assertEquals(0, footerLoads);
		scrollToEnd(list);
		scrollToEnd(list);
		// Reaching the end of a full page with the footer on requests the next page, once.
		assertEquals(1, footerLoads);

		// page 2, short: the last page
		view.hideFooterRefresh(true);
		view.enableAutoRefreshFooter(false);
		view.addItemsToFoot(page(10, 3));
		view.onRefreshFooterComplete();
		view.onRefreshComplete();
		scrollToEnd(list);
		// With the footer off, scrolling to the end no longer requests more.
		assertEquals(1, footerLoads);
		// 10 + 3 = 13 rows, with the last at index 12.
		assertEquals(13, view.getRefreshAdapter().getCount());
		assertEquals("row 12", view.getRefreshAdapter().getItem(12));
	}
}
