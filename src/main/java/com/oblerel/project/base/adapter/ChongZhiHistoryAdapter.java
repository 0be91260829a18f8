/*
 * Lists recharge history rows, each showing an entry's creation time, type and amount. Rows are
 * inflated once and reused, and the text views are fetched through ViewHolder.get on each bind.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.CZHEntity;

public class ChongZhiHistoryAdapter extends AbstractRefreshAdapter<CZHEntity> {

	private Context mContext;

	public ChongZhiHistoryAdapter(Context c) {
		super(c);
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_chong_zhi_history, null);
		}

		TextView timeTv = ViewHolder.get(convertView, R.id.timeTv);
		TextView typeTv = ViewHolder.get(convertView, R.id.typeTv);
		TextView moneyTv = ViewHolder.get(convertView, R.id.moneyTv);

		// getItem comes from AbstractRefreshAdapter and is already typed as CZHEntity.
		CZHEntity entity = getItem(position);
		timeTv.setText(entity.create_time);
		typeTv.setText(entity.type);
		// All three values are shown exactly as received, with no formatting.
		moneyTv.setText(entity.get_money);

		return convertView;
	}

}
