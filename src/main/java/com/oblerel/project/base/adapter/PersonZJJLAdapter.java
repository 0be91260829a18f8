/*
 * Binds each WinEntity to an item_person_zjjl row, showing the product image, a "[第n期]" title, the
 * need count, the winning number, the participation count with a "人" suffix, and the lottery time.
 * No text is parsed and no click handler is attached.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.project.base.utils.ImageLoader;

public class PersonZJJLAdapter extends AbstractRefreshAdapter<WinEntity> {

	private Context mContext;

	public PersonZJJLAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every field below is set again on each call, so no stale
		// values remain.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_person_zjjl, null);
		}

		ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView totalTv = ViewHolder.get(convertView, R.id.totalTv);
		TextView luckyNumTv = ViewHolder.get(convertView, R.id.luckyTv);
		TextView joinTv = ViewHolder.get(convertView, R.id.joinTv);
		TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
		WinEntity entity = getItem(position);
		// An empty image address shows default_shop; otherwise the loader uses that same drawable
		// if the load fails.
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.setDefaultFailImage(R.drawable.default_shop);
			imageLoader.loadUrl(headerIv, entity.good_header);
		} else {
			headerIv.setImageResource(R.drawable.default_shop);
		}
		tv_title.setText("[第"+entity.good_period+"期]"+entity.good_name);
		totalTv.setText(entity.need_people);
		luckyNumTv.setText(entity.win_num);
		// E.g. count_num "5" is shown as "5人".
		joinTv.setText(entity.count_num+"人");
		jxsjTv.setText(entity.lottery_time);
		return convertView;
	}

}
