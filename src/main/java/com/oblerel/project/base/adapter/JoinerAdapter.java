/*
 * Lists the purchases of one round from a list the caller owns and changes. Each row shows the
 * buyer's avatar, the name with IP location and address, the 人次 count and the time. Tapping a row
 * starts DuoBaoNumActivity with the round's fightId and the buyer's user_id as extras.
 */
package com.oblerel.project.base.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.entity.JoinerEntity;
import com.oblerel.project.base.utils.ImageLoader;

import java.util.List;

/**
 * One row per purchase in a round, over the caller's own list; a row opens that buyer's numbers.
 */
public class JoinerAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<JoinerEntity> data;
	private String fightId;

	public JoinerAdapter(Activity activity, List<JoinerEntity> data, String fightId) {
		this.mActivity = activity;
		this.data = data;
		this.fightId = fightId;
	}

	@Override
	public int getCount() {
		// The list is read live, so after changing it the caller must call notifyDataSetChanged.
		return data.size();
	}

	@Override
	public JoinerEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.item_joiner, null);
		}
		ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		TextView nameTv = ViewHolder.get(convertView, R.id.nameTv);
		TextView joinNumTv = ViewHolder.get(convertView, R.id.joinNumTv);
		TextView timeTv = ViewHolder.get(convertView, R.id.timeTv);

		// Final so the click listener below can read this row's buyer.
		final JoinerEntity entity = data.get(position);
		ImageLoader imageloader = ImageLoader.getInstance();
		imageloader.setDefaultFailImage(R.drawable.default_head);
		imageloader.loadUrl(headerIv, entity.user_header);
		nameTv.setText(entity.nick_name + "（" + entity.user_ip_address + " IP:" + entity.user_ip + "）");
		joinNumTv.setText("参与了" + entity.count_num + "人次");
		timeTv.setText(entity.fight_time_all);
		// A new listener replaces the one a recycled view had, so a tap opens the buyer now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DuoBaoNumActivity.class);
				intent.putExtra("fight_id", fightId);
				intent.putExtra("user_id", entity.user_id);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

}
