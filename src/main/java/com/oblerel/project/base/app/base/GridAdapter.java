/*
 * Wraps an item adapter so that a ListView shows its items in rows of numColumns equal-width
 * cells. Each row is a LinearLayout of FrameLayouts, and each cell is filled with the item
 * adapter's view for its index. It registers on the item adapter, so a change there reloads the
 * rows.
 */
package com.oblerel.project.base.app.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Shows the items of another adapter as rows of numColumns cells. It follows that adapter's
 * notifyDataSetChanged.
 */
public class GridAdapter<T> extends BaseAdapter {

	private Context mContext;
	private BaseAdapter itemAdapter;
	/**
	 * Used as a divisor in getCount, so it has to be at least 1.
	 */
	private int numColumns = 1;

	public GridAdapter(Context context, BaseAdapter itemAdapter) {
		mContext = context;
		this.itemAdapter = itemAdapter;
		itemAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows, the last holding one item.
		return (itemAdapter.getCount() + numColumns - 1) / numColumns;
	}

	@Override
	public Object getItem(int position) {
		// A row is represented by its first item.
		return itemAdapter.getItem(position * numColumns);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		// A recycled row is reused only when it has as many cells as the current column count;
		// after setNumColumns the rows are rebuilt.
		if (row == null || row.getChildCount() != numColumns) {
			row = new LinearLayout(mContext);
			for (int c = 0; c < numColumns; c++) {
				row.addView(new FrameLayout(mContext), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		for (int c = 0; c < numColumns; c++) {
			FrameLayout cell = (FrameLayout) row.getChildAt(c);
			// Example: with 3 columns, row 2 column 1 shows item 7.
			int i = position * numColumns + c;
			if (i >= itemAdapter.getCount()) {
				// INVISIBLE rather than GONE keeps the empty cell's share of the width, so the
				// last row lines up with the ones above.
				cell.setVisibility(View.INVISIBLE);
				continue;
			}
			cell.setVisibility(View.VISIBLE);
			View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			View item = itemAdapter.getView(i, old, cell);
			// The item adapter may hand back the recycled view; the cell is rebuilt only when it
			// returns a different one.
			if (item != old) {
				cell.removeAllViews();
				cell.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		return row;
	}
}
