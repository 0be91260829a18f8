package com.oblerel.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own live item list, filled page by page by PullToRefreshListView.
 * Subclasses write getView only.
 */
public abstract class AbstractRefreshAdapter<T> extends BaseAdapter {

	private final List<T> itemList = new ArrayList<T>();

	public AbstractRefreshAdapter(Context context) {
	}

	public List<T> getItemList() {
		return itemList;
	}

	public void addItemsToHead(List<T> items) {
		itemList.addAll(0, items);
		notifyDataSetChanged();
	}

	public void addItemsToFoot(List<T> items) {
		itemList.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	/** Null for a position outside the items, such as a header's or the footer's. */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < itemList.size() ? itemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
