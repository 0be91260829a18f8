/*
 * Shows the rounds of an order from a list the caller owns. Each row gets the good's picture, a
 * [第N期] name, and a line such as 2人次 × 1元 built from goods_buy_num and good_single_price.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.PayResultEntity;
import com.oblerel.project.base.utils.ImageLoader;

import java.util.ArrayList;

/**
 * One row per round of an order: picture, "[第N期]name", and the 人次 bought at the single price.
 */
public class PayResultAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PayResultEntity> mDatas;

	public PayResultAdapter(Context context, ArrayList<PayResultEntity> datas) {
		this.mContext = context;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		// The list is read live, so the caller's changes show only after notifyDataSetChanged.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pay_result, null);
		}
		ImageView picIv = ViewHolder.get(convertView, R.id.picIv);
		TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
		TextView joinNumTv = ViewHolder.get(convertView, R.id.joinNumTv);

		PayResultEntity entity = mDatas.get(position);
		ImageLoader imageloader = ImageLoader.getInstance();
		// Set before each load, because other adapters put default_head on the loader from
		// getInstance.
		imageloader.setDefaultFailImage(R.drawable.default_shop);
		imageloader.loadUrl(picIv, entity.good_header);
		titleTv.setText("[第" + entity.good_period + "期]" + entity.good_name);
		// Nothing is multiplied here: the count and the unit price are shown side by side, not as
		// a total.
		joinNumTv.setText(entity.goods_buy_num + "人次 × " + entity.good_single_price + "元");
		return convertView;
	}

}
