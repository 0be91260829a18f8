/*
 * Renders one row per ShopEntity in a user's record list, showing one of three panels according to
 * the entity's status text. getView reuses a recycled row when one is given and looks up its
 * children through ViewHolder. It then fills the image, title, counts, winner and lottery fields
 * and attaches click handlers that capture this row's entity. A NumberFormatException from parsing
 * the progress or people counts is caught, so the row is still returned. Rows whose name contains
 * "0元购" hide the buying controls, and tapping them opens a web page instead of the shop detail.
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
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.utils.ImageLoader;

public class PersonDBJLaAdapter extends AbstractRefreshAdapter<ShopEntity> {

	/**
	 * Used both to inflate rows and to start every activity launched from a click.
	 */
	private Context mContext;
	/**
	 * Sent as the "user_id" extra when the number list is opened; nothing else in this adapter
	 * reads it.
	 */
	private String userId;

	public PersonDBJLaAdapter(Context context,String userId) {
		super(context);
		this.mContext = context;
		this.userId=userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list supplies no recycled view, so every later step must
		// reset whatever the recycled row still shows.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_person_dbjl, null);
		}
		View partView1 = ViewHolder.get(convertView, R.id.ll_part1);
		View partView2 = ViewHolder.get(convertView, R.id.ll_part2);
		View partView3 = ViewHolder.get(convertView, R.id.ll_part3);
		TextView tvLookNum = ViewHolder.get(convertView, R.id.tv_look_num);
		ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView bccyTv1 = ViewHolder.get(convertView, R.id.bccyTv1);
		TextView winerTv = ViewHolder.get(convertView, R.id.winerTv);
		TextView luckyNumTv = ViewHolder.get(convertView, R.id.luckyNumTv);
		TextView bccyTv2 = ViewHolder.get(convertView, R.id.bccyTv2);
		TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
		ProgressBar firstBar = ViewHolder.get(convertView, R.id.firstBar);
		TextView needNumTv = ViewHolder.get(convertView, R.id.needNumTv);
		TextView lastNumTv = ViewHolder.get(convertView, R.id.lastNumTv);
		TextView buyTv = ViewHolder.get(convertView, R.id.buyTv);
		// Declared final so the click listeners below capture this row's entity rather than the
		// position.
		final ShopEntity entity = getItem(position);
		try {
			// "进行中" shows the first panel with progress and counts, "已揭晓" the third and "倒计时" the
			// second. Any other status leaves panel visibility as the recycled row had it.
			if (entity.status.equals("进行中")) {
				partView1.setVisibility(View.VISIBLE);
				partView2.setVisibility(View.GONE);
				partView3.setVisibility(View.GONE);
				// A non-numeric progress or count throws here, and the catch at the end then skips
				// every binding after this point for the row.
				firstBar.setProgress(Integer.valueOf(entity.progress));
				needNumTv.setText("总需"+entity.need_people+"人次");
				// Remaining equals need minus now, e.g. need "100" and now "37" give "剩余63人次".
				lastNumTv.setText("剩余"+(Integer.valueOf(entity.need_people)-Integer.valueOf(entity.now_people))+"人次");
			}else if (entity.status.equals("已揭晓")) {
				partView1.setVisibility(View.GONE);
				partView2.setVisibility(View.GONE);
				partView3.setVisibility(View.VISIBLE);
			}else if (entity.status.equals("倒计时")) {
				partView1.setVisibility(View.GONE);
				partView2.setVisibility(View.VISIBLE);
				partView3.setVisibility(View.GONE);
			}
			// An empty image address shows default_shop directly; otherwise the shared loader is
			// given the same drawable as its failure image before loading.
			if (!StringUtil.isEmpty(entity.good_header)) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.setDefaultFailImage(R.drawable.default_shop);
				imageLoader.loadUrl(headerIv, entity.good_header);
			} else {
				headerIv.setImageResource(R.drawable.default_shop);
			}
			// E.g. period 12 and name "Phone" give "[第12期]Phone".
			tv_title.setText("[第"+entity.good_period+"期]"+entity.good_name);
			bccyTv1.setText(entity.count_num+"人次");
			winerTv.setText(entity.nick_name);
			luckyNumTv.setText(entity.win_num);
			bccyTv2.setText(entity.win_fight_time+"人次");
			jxsjTv.setText(entity.lottery_time);
			// Listeners are replaced on every bind so a recycled row never opens the entity it
			// showed before.
			tvLookNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DuoBaoNumActivity.class);
					intent.putExtra("fight_id", entity.id);
					intent.putExtra("user_id", userId);
					mContext.startActivity(intent);
				}
			});
			buyTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,ShopDetailActivity.class);
					intent.putExtra("fight_id", entity.id);
					mContext.startActivity(intent);
				}
			});
			// 添加itemview 的点击事件跳转到商品详情界面
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,ShopDetailActivity.class);
					intent.putExtra("fight_id", entity.id);
					mContext.startActivity(intent);
				}
			});

			// This must run after the generic row listener above, because it replaces that
			// listener with one that opens Config.URL_LYG in a web view.
			if (entity.good_name.contains("0元购")) {
				needNumTv.setText("本期0元购正在进行中");
				lastNumTv.setVisibility(View.GONE);
				buyTv.setVisibility(View.GONE);
				firstBar.setVisibility(View.GONE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent i = new Intent(mContext, AdvertBannerWebViewActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("advert_href", Config.URL_LYG);
						mContext.startActivity(i);
					}
				});
			} else {
				// Restores the controls because a recycled row may come from a "0元购" row that hid
				// them.
				lastNumTv.setVisibility(View.VISIBLE);
				buyTv.setVisibility(View.VISIBLE);
				firstBar.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
