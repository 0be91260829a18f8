/*
 * Shows at most the first three WinKonwEntity items as item_tab_one_last_g rows, each with a
 * picture, an optional good name and one of three panels chosen by status. When status contains
 * 倒计时, a live CountdownView runs if is_show_daojishi is "y"; otherwise daojishi_message is shown.
 * Any other status shows the winner's nick_name. Running countdowns are kept by position in
 * mCustomCountDownTimers. When any one ends, the others are stopped, the map is cleared and
 * RefreshMainInfoMgr is notified. Tapping a row opens ShopDetailActivity with the item's id.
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

public class TabOneLastGAdapter extends BaseAdapter {
	private Context mContext;
	private List<WinKonwEntity> lastData = new ArrayList<WinKonwEntity>();
	/**
	 * Maps each row position to the countdown view started for it; getView fills it and any
	 * timer's end listener empties it.
	 */
	private Map<Integer, CountdownView> mCustomCountDownTimers;

	public TabOneLastGAdapter(Context mContext, List<WinKonwEntity> lastData) {
		this.mContext = mContext;
		this.lastData = lastData;
		mCustomCountDownTimers = new HashMap<Integer, CountdownView>();
	}

	@Override
	public int getCount() {
		// Caps the row count at three, e.g. 5 items give 3 rows and 2 items give 2.
		return lastData.size() <= 3 ? lastData.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return lastData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_tab_one_last_g,
					null);
		}

		final View view1 = ViewHolder.get(convertView, R.id.ll_view1);
		final View view2 = ViewHolder.get(convertView, R.id.ll_view2);
		final View view3 = ViewHolder.get(convertView, R.id.ll_view3);
		View line = ViewHolder.get(convertView, R.id.item_tab_one_last_g_v_line);
		ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
		TextView winerTv = ViewHolder.get(convertView, R.id.winerTv);
		final CountdownView timerTv = ViewHolder.get(convertView, R.id.timerTv);
		final TextView toastTv = ViewHolder.get(convertView, R.id.toastTv);

		final WinKonwEntity entity = lastData.get(position);

		// The divider is hidden only under position 2, the last of at most three rows.
		if (position == 2) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		// 显示商品名称
		TextView tv_good_name = ViewHolder.get(convertView, R.id.item_tab_one_last_g_tv_good_name);
		if (!StringUtil.isEmpty(entity.good_name)) {
			tv_good_name.setText(entity.good_name);
			tv_good_name.setVisibility(View.VISIBLE);
		} else {
			tv_good_name.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(iv_pic, entity.good_header);
		} else {
			iv_pic.setImageResource(R.drawable.default_shop);
		}

		// status must be non-null here. view1 (winner), view2 (countdown) and view3 (message) are
		// switched so that exactly one is visible.
		if (entity.status.contains("倒计时")) {
			view1.setVisibility(View.GONE);
			if (!StringUtil.isEmpty(entity.is_show_daojishi)
					&& entity.is_show_daojishi.equals("y")) {
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				// The map is keyed by position, so rebinding a row replaces its earlier entry
				// rather than adding one.
				mCustomCountDownTimers.put(position, timerTv);
				// daojishi_time must parse as a long; Long.valueOf throws on anything else. It is the
				// time left when the list was fetched, so the end is fixed at the first bind and a
				// rebind counts on to it.
				if (entity.daojishi_end == 0) {
					entity.daojishi_end = SystemClock.elapsedRealtime() + Long.valueOf(entity.daojishi_time);
				}
				// The timer starts from the time still left, e.g. daojishi_time 60000 and a rebind
				// 15000 ms after the first bind start it at 45000.
				timerTv.start(entity.daojishi_end - SystemClock.elapsedRealtime());
				timerTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

					@Override
					public void onEnd(CountdownView cv) {
						// The finished position is removed first, so the loop only stops the other
						// tracked timers. The map is then cleared, so the refreshed data registers
						// fresh timers.
						if (mCustomCountDownTimers != null
								&& mCustomCountDownTimers.size() > 0) {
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
			// Items not in countdown show the winner's nick name in view1.
			winerTv.setText(entity.nick_name);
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
