package com.oblerel.project.base.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.project.base.utils.ImageLoader;

/**
 * One row of a BaseQuickAdapter: its view, kept in the view's tag, and the child views found so far.
 */
public class BaseAdapterHelper {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private final int layoutId;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.layoutId = layoutId;
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/** The helper of convertView when it holds a row of layoutId, else a new row. */
	public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		BaseAdapterHelper helper = convertView == null ? null : (BaseAdapterHelper) convertView.getTag();
		return helper != null && helper.layoutId == layoutId ? helper : new BaseAdapterHelper(context, parent, layoutId);
	}

	public View getView() {
		return convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		((TextView) getView(viewId)).setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
		return this;
	}

	/** Loads the image through the app's ImageLoader, with the fail image set on it. */
	public BaseAdapterHelper setImageUrl(int viewId, String url) {
		ImageLoader.getInstance().loadUrl((ImageView) getView(viewId), url);
		return this;
	}
}
