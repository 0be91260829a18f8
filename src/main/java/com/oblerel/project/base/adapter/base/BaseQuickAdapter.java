/*
 * getView asks the subclass for a helper for the position and the recycled view, passes that
 * helper and the item to convert, and returns the helper's view. With a MultiItemTypeSupport, both
 * the view type count and each position's type come from it. Without one, every row has type 0.
 */
package com.oblerel.project.base.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over the caller's own list (kept, not copied: the caller changes it and calls
 * notifyDataSetChanged). Subclasses fill each row in convert.
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {

	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data;
	protected MultiItemTypeSupport<T> mMultiItemSupport;

	public BaseQuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// A null list becomes a new empty one, so getCount never sees null, and the caller then
		// reaches it only through data.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	public BaseQuickAdapter(Context context, ArrayList<T> data, MultiItemTypeSupport<T> multiItemSupport) {
		this(context, 0, data);
		mMultiItemSupport = multiItemSupport;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Android requires this count to stay constant while the adapter is attached to a list
		// view.
		return mMultiItemSupport != null ? mMultiItemSupport.getViewTypeCount() : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return mMultiItemSupport != null ? mMultiItemSupport.getItemViewType(position, data.get(position)) : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H helper = getAdapterHelper(position, convertView, parent);
		convert(helper, getItem(position));
		return helper.getView();
	}

	protected abstract void convert(H helper, T item);

	protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);
}
