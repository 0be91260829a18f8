/*
 * Binds every WinKonwEntity into item_tab_two rows with a picture, a period-and-name title, the
 * winner, the winning number, the participant count and the draw time. When status contains 倒计时,
 * the row either runs a CountdownView whose end time is fixed on the entity or shows
 * daojishi_message; other items show the result panel view1. Timers are tracked by position in
 * mCustomCountDownTimers, so the first one to end stops the rest, clears the map and notifies
 * RefreshMainInfoMgr. Tapping a row opens ShopDetailActivity with the item's id as "fight_id".
 */
package com.oblerel.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.datamgr.RefreshMainInfoMgr;
import com.oblerel.project.base.entity.WinKonwEntity;
import com.oblerel.project.base.utils.ImageLoader;
import com.oblerel.project.base.widget.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabTwoAdapter extends BaseAdapter {
	private Context mContext;
	private List<WinKonwEntity> data = new ArrayList<WinKonwEntity>();
	/**
	 * Maps row position to its running countdown view; getView adds entries and any end listener
	 * empties the map.
	 */
	private Map<Integer, CountdownView> mCustomCountDownTimers;

	public TabTwoAdapter(Context mContext, List<WinKonwEntity> data) {
		this.mContext = mContext;
		this.data = data;
		mCustomCountDownTimers = new HashMap<Integer, CountdownView>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_tab_two, null);
		}

		final View view1 = ViewHolder.get(convertView, R.id.ll_view1);
		final View view2 = ViewHolder.get(convertView, R.id.ll_view2);
		final View view3 = ViewHolder.get(convertView, R.id.ll_view3);
		ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
		CountdownView timerTv = ViewHolder.get(convertView, R.id.timerTv);	
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView winnerTv = ViewHolder.get(convertView, R.id.winnerTv);
		TextView toastTv = ViewHolder.get(convertView, R.id.toastTv);
		TextView winNumTv = ViewHolder.get(convertView, R.id.winNumTv);
		TextView joinNumTv = ViewHolder.get(convertView, R.id.joinNumTv);
		TextView openTimeTv = ViewHolder.get(convertView, R.id.openTimeTv);

		final WinKonwEntity entity = data.get(position);

		// The fail image is set on the shared ImageLoader before each load; an empty header shows
		// the default picture without loading.
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(iv_pic, entity.good_header);
		} else {
			iv_pic.setImageResource(R.drawable.default_shop);
		}
		

		// status must be non-null. Exactly one of view1 (result), view2 (countdown) and view3
		// (message) is left visible.
		if (entity.status.contains("倒计时")) {
			view1.setVisibility(View.GONE);
			if (!StringUtil.isEmpty(entity.is_show_daojishi)
					&& entity.is_show_daojishi.equals("y")) {
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				// The map is keyed by position, so a rebind of the same position overwrites its
				// entry.
				mCustomCountDownTimers.put(position, timerTv);
				// daojishi_time must parse as a long; Long.valueOf throws on anything else. It is the
				// time left when the list was fetched, so the end is fixed at the first bind and a
				// rebind counts on to it.
				if (entity.daojishi_end == 0) {
					entity.daojishi_end = SystemClock.elapsedRealtime() + Long.valueOf(entity.daojishi_time);
				}
				// The remaining time is the stored end minus now, e.g. an end set 60000 ms ahead
				// and a rebind 20000 ms later start the timer at 40000.
				timerTv.start(entity.daojishi_end - SystemClock.elapsedRealtime());
				timerTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

					@Override
					public void onEnd(CountdownView cv) {
						if (mCustomCountDownTimers != null
								&& mCustomCountDownTimers.size() > 0) {
							// The ended position is dropped first, so only the other timers are
							// stopped and nulled. The map is then cleared before the refresh, so
							// new data starts with no stale views.
							mCustomCountDownTimers.remove(position);
							for (Map.Entry<Integer, CountdownView> ccd : mCustomCountDownTimers
									.entrySet()) {
								ccd.getValue().stop();
								ccd.setValue(null);
							}
						}
						mCustomCountDownTimers.clear();
						// 刷新首页猜的每个商品
						RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
					}
				});
			} else {
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
				toastTv.setText(entity.daojishi_message);
			}
		} else {
			view3.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
		}

		// The title has the form [第N期]name, e.g. period 12 and name "Phone" give "[第12期]Phone".
		tv_title.setText("[第" + entity.good_period + "期]" + entity.good_name);
		// Without a nick name, the winner's user id is shown instead.
		if (StringUtil.isEmpty(entity.nick_name)) {
			winnerTv.setText(entity.win_user_id);
		} else {
			winnerTv.setText(entity.nick_name);
		}
		
		// Empty values blank the text, so a recycled row never keeps the previous item's number or
		// time.
		if (!StringUtil.isEmpty(entity.win_num)) {
			winNumTv.setText(entity.win_num);
		} else {
			winNumTv.setText("");
		}
		if (StringUtil.isEmpty(entity.play_num + "")) {
			joinNumTv.setText("-人次");
		} else {
			// The participant count gets the 人次 suffix, e.g. 30 gives "30人次".
			joinNumTv.setText(entity.play_num + "人次");
		}
		if (!StringUtil.isEmpty(entity.lottery_time)) {
			openTimeTv.setText(entity.lottery_time);
		} else {
			openTimeTv.setText("");
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("fight_id", entity.id);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
}
