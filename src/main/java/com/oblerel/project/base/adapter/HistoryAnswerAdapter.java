/*
 * Fills a past-rounds row from an AnswerEntity, reusing the recycled row view and its children
 * cached by ViewHolder. A round whose win_user is null shows the default head and a countdown
 * text. Otherwise the winner's avatar loads by URL, and the winner, lucky number and join count
 * are shown.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.entity.AnswerEntity;
import com.oblerel.project.base.utils.ImageLoader;

/**
 * 往期揭晓: one row per past round of a good, with its winner when it has been drawn.
 */
public class HistoryAnswerAdapter extends AbstractRefreshAdapter<AnswerEntity> {

	private Context mContext;

	public HistoryAnswerAdapter(Context c) {
		super(c);
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_history_answer, null);
		}
		ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		TextView periodTv = ViewHolder.get(convertView, R.id.periodTv);
		TextView winnerTv = ViewHolder.get(convertView, R.id.winnerTv);
		TextView winNumTv = ViewHolder.get(convertView, R.id.winNumTv);
		TextView joinNumTv = ViewHolder.get(convertView, R.id.joinNumTv);

		AnswerEntity entity = getItem(position);
		periodTv.setText("第" + entity.good_period + "期  揭晓时间：" + entity.lottery_time);
		// A round that is still counting down has no winner yet.
		if (entity.win_user == null) {
			headerIv.setImageResource(R.drawable.default_head);
			winnerTv.setText("即将揭晓，正在倒计时");
			// These empty texts clear what a recycled row may still show from a drawn round.
			winNumTv.setText("");
			joinNumTv.setText("");
		} else {
			ImageLoader imageloader = ImageLoader.getInstance();
			// Set before loading, since other rows put default_shop on the loader from
			// getInstance.
			imageloader.setDefaultFailImage(R.drawable.default_head);
			imageloader.loadUrl(headerIv, entity.win_user.user_header);
			winnerTv.setText("获得者：" + entity.win_user.nick_name + "（" + entity.win_user.user_ip_address + "）");
			winNumTv.setText("幸运号码：" + entity.win_num);
			// The join count comes from the winner's fight_time; for example, 5 gives 本期参与：5人次.
			joinNumTv.setText("本期参与：" + entity.win_user.fight_time + "人次");
		}
		return convertView;
	}

}
