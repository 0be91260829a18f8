/*
 * Lists the user's draw entries, with one of three layouts per row chosen by status: in progress,
 * counting down, or finished. getView fills in the goods image, title, counts, winner and draw
 * time. It wires two taps: the count link opens DuoBaoNumActivity, and the row opens the goods
 * detail. A goods name containing "0元购" switches the row to a special display that opens a web
 * page instead.
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.utils.ImageLoader;

public class DuoBaoHistoryAdapter extends AbstractRefreshAdapter<ShopEntity> {

	private Context mContext;

	public DuoBaoHistoryAdapter(Context c) {
		super(c);
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_duo_bao_history, null);
		}

		View part1 = ViewHolder.get(convertView, R.id.ll_part1);
		View part2 = ViewHolder.get(convertView, R.id.ll_part2);
		View part3 = ViewHolder.get(convertView, R.id.ll_part3);
		TextView tvLookNum = ViewHolder.get(convertView, R.id.tv_look_num);
		ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		ProgressBar firstBar = ViewHolder.get(convertView, R.id.firstBar);

		TextView allNeedTv = ViewHolder.get(convertView, R.id.allNeedTv);
		TextView lastNeedTv = ViewHolder.get(convertView, R.id.lastNeedTv);
		TextView bccyTv = ViewHolder.get(convertView, R.id.bccyTv); // 参与次数
		TextView winnerTv = ViewHolder.get(convertView, R.id.winnerTv); // 获奖者
		TextView luckyNumTv = ViewHolder.get(convertView, R.id.luckyNumTv); // 幸运号码
		TextView bccyTv2 = ViewHolder.get(convertView, R.id.bccyTv2); // 参与次数
		TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
		TextView addMoreView = ViewHolder.get(convertView, R.id.addMoreView);
		TextView shengyuTv = ViewHolder.get(convertView, R.id.shengyuTv);
		View canBuyView = ViewHolder.get(convertView, R.id.canBuyView);

		final ShopEntity entity = getItem(position);
		try {
			// Only "进行中" and "倒计时" are matched; any other status, finished ones included, falls to
			// the third layout. Every branch sets all four visibilities because rows are recycled.
			if (entity.status.equals("进行中")) {
				part1.setVisibility(View.VISIBLE);
				part2.setVisibility(View.GONE);
				part3.setVisibility(View.GONE);
				canBuyView.setVisibility(View.VISIBLE);
				// The progress string must parse as an integer, or the NumberFormatException skips
				// all the binding below.
				firstBar.setProgress(Integer.valueOf(entity.progress));
			} else if (entity.status.equals("倒计时")) {
				part2.setVisibility(View.VISIBLE);
				part1.setVisibility(View.GONE);
				part3.setVisibility(View.GONE);
				canBuyView.setVisibility(View.GONE);
			} else {
				part3.setVisibility(View.VISIBLE);
				part2.setVisibility(View.GONE);
				part1.setVisibility(View.GONE);
				canBuyView.setVisibility(View.GONE);
			}

			if (!StringUtil.isEmpty(entity.good_header)) {
				ImageLoader mImageLoader = ImageLoader.getInstance();
				mImageLoader.setDefaultFailImage(R.drawable.default_shop); // 设置图片加载出错显示默认图片
				mImageLoader.loadUrl(headerIv, entity.good_header);
			} else {
				headerIv.setImageResource(R.drawable.default_shop);
			}
			// For example, period "12" and name "X" give "[第12期]X".
			tv_title.setText("[第" + entity.good_period + "期]" + entity.good_name);

			allNeedTv.setText("总需 " + entity.need_people);
			// Remaining slots are need_people minus now_people; for example 100 and 40 show "60".
			lastNeedTv.setText((Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people)) + "");
			bccyTv.setText(entity.count_num + "人次");
			winnerTv.setText(entity.nick_name);
			luckyNumTv.setText(entity.win_num);
			bccyTv2.setText(entity.win_fight_time + "人次");
			jxsjTv.setText(entity.lottery_time);

			tvLookNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DuoBaoNumActivity.class);
					intent.putExtra("fight_id", entity.id);
					// The current user id comes from MyApplication.user.
					intent.putExtra("user_id", MyApplication.user.id);
					mContext.startActivity(intent);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ShopDetailActivity.class);
					intent.putExtra("fight_id", entity.id);
					mContext.startActivity(intent);
				}
			});

			// The listener set here replaces the detail-page listener above, so these rows open
			// Config.URL_LYG instead.
			if (entity.good_name.contains("0元购")) {
				allNeedTv.setText("本期0元购正在进行中");
				lastNeedTv.setVisibility(View.GONE);
				shengyuTv.setVisibility(View.GONE);
				addMoreView.setVisibility(View.GONE);
				firstBar.setVisibility(View.GONE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AdvertBannerWebViewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("advert_href", Config.URL_LYG);
						mContext.startActivity(intent);
					}
				});
			} else {
				// The hidden views are made visible again so that a recycled 0元购 row does not keep
				// them hidden.
				lastNeedTv.setVisibility(View.VISIBLE);
				shengyuTv.setVisibility(View.VISIBLE);
				addMoreView.setVisibility(View.VISIBLE);
				firstBar.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
