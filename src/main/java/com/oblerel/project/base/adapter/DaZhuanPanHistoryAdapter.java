/*
 * Lists prize-wheel history rows, each showing the time, the user's nickname and the amount won.
 * Rows are inflated once and reused, and text views are fetched with ViewHolder.get on each bind.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.DZPHEntity;

public class DaZhuanPanHistoryAdapter extends AbstractRefreshAdapter<DZPHEntity> {

	private Context mContext;

	public DaZhuanPanHistoryAdapter(Context c) {
		super(c);
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_da_zhuan_pan_history, null);
		}

		TextView timeTv = ViewHolder.get(convertView, R.id.timeTv);
		TextView nickTv = ViewHolder.get(convertView, R.id.nickTv);
		TextView scoreTv = ViewHolder.get(convertView, R.id.scoreTv);

		DZPHEntity entity = getItem(position);
		timeTv.setText(entity.create_time);
		nickTv.setText(entity.nick_name);
		// Value and unit are joined after the prefix; for example operate_value "10" and
		// value_unit "元" give "获取10元".
		scoreTv.setText("获取" + entity.operate_value + entity.value_unit);

		return convertView;
	}

}
