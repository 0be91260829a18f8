/*
 * Binds ZoushituEntity records to item_zoushitu_listview rows by copying six entity fields into
 * six text views in a fixed order. The constructor's list is kept by reference and read on every
 * getCount and getView call, so it must not be null.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.ZoushituEntity;

import java.util.ArrayList;

public class ZoushituListviewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ZoushituEntity> entitys;

	public ZoushituListviewAdapter(Context context,
			ArrayList<ZoushituEntity> entitys) {

		this.mContext = context;
		this.entitys = entitys;

	}

	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {

		return entitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Every text view is overwritten below, so no values from
		// the previous entity remain.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_zoushitu_listview, null);
		}
		TextView tv1 = ViewHolder.get(convertView,
				R.id.item_zoushitu_tv1);
		TextView tv2 = ViewHolder.get(convertView,
				R.id.item_zoushitu_tv2);
		TextView tv3 = ViewHolder.get(convertView,
				R.id.item_zoushitu_tv3);
		TextView tv4 = ViewHolder.get(convertView,
				R.id.item_zoushitu_tv4);
		TextView tv5 = ViewHolder.get(convertView,
				R.id.item_zoushitu_tv5);
		TextView tv6 = ViewHolder.get(convertView,
				R.id.item_zoushitu_tv6);

		ZoushituEntity entity = entitys.get(position);
		// The mapping is by position: tv1 to tv6 receive good_period, win_user, win_number,
		// win_place, buy_number and place. Reordering the columns in the layout means changing
		// these lines together.
		tv1.setText(entity.good_period);
		tv2.setText(entity.win_user);
		tv3.setText(entity.win_number);
		tv4.setText(entity.win_place);
		tv5.setText(entity.buy_number);
		tv6.setText(entity.place);

		return convertView;
	}

}
