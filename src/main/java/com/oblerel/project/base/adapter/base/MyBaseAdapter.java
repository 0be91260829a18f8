/*
 * Fixes the helper type of BaseQuickAdapter to BaseAdapterHelper and supplies the hook the parent
 * needs to get a helper for a row. The three constructors just forward to the matching parent
 * constructors.
 */
package com.oblerel.project.base.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends
		BaseQuickAdapter<T, BaseAdapterHelper> {

	public MyBaseAdapter(Context context, int layoutResId) {
		super(context,layoutResId);
	}

	public MyBaseAdapter(Context context, int layoutResId, List<T> data) {
		super(context,layoutResId,data);
	}

	/** MultiItemSupport */
	public MyBaseAdapter(Context context,ArrayList<T> mDatas, MultiItemTypeSupport<T> multiItemSupport)
	{
		super(context,mDatas,multiItemSupport);
	}

	@Override
	protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
		// When a MultiItemTypeSupport was given, the layout is chosen per row from the item at
		// this position. Otherwise the single layoutResId from the constructor is used for every
		// row.
		return mMultiItemSupport != null ?BaseAdapterHelper.get(context, convertView, parent, mMultiItemSupport.getLayoutId(position, data.get(position)),position): BaseAdapterHelper.get(context, convertView, parent, layoutResId,position);
	}
}
