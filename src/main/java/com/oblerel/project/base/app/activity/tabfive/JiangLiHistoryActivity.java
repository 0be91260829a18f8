/*
 * Shows the user's reward history as a paged pull-to-refresh list with two tabs, money and points.
 * Clicking a tab sets type, recolours both tabs and reloads page 1. initData clicks the money tab,
 * so the first load is money. loadMore tracks currentPage and passes each reply to
 * RecordPageCallBack, which fills the list through JLHAdapter from the "historyList" array.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblerel.adapter.AbstractRefreshAdapter;
import com.oblerel.android.tools.ViewHolder;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.JLHEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;


/**
 * 奖励记录: the user's reward history, money rewards (type "2") or points rewards (type "1"),
 * paged by getScoreOrMoneyHistoryList.
 */
public class JiangLiHistoryActivity extends BaseVPBActivity implements View.OnClickListener {

	private PullToRefreshListView mLsv;
	private TextView moneyTv, scoreTv;
	/**
	 * Server type code, "2" for the money tab and "1" for points. Every later loadMore reads it,
	 * so page 2 of a tab uses the same code as page 1.
	 */
	private String type;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		moneyTv = findViewById(R.id.tv_money);
		scoreTv = findViewById(R.id.tv_score);
		moneyTv.setOnClickListener(this);
		scoreTv.setOnClickListener(this);
		mLsv = findViewById(R.id.lsv_common);
		// The footer starts hidden and off. RecordPageCallBack turns it on only after a page of at
		// least 10 rows.
		mLsv.hideFooterRefresh(true);
		mLsv.enableAutoRefreshFooter(false);
		mLsv.setScrollingWhileRefreshingEnabled(false);
		mLsv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				loadMore(2);
			}

			@Override
			public void onRefresh() {
				loadMore(1);
			}
		});
		mLsv.setRefreshAdapter(new JLHAdapter(this));
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "奖励记录");
		moneyTv.performClick();
	}

	@Override
	public void onClick(View v) {
		// Any view other than moneyTv counts as the points tab.
		type = v == moneyTv ? "2" : "1";
		moneyTv.setTextColor(getResources().getColor(v == moneyTv ? R.color.tab_text_on : R.color.tab_text_off));
		scoreTv.setTextColor(getResources().getColor(v == scoreTv ? R.color.tab_text_on : R.color.tab_text_off));
		showProgressDialog();
		loadMore(1);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_jiang_li_history;
	}

	// 1 reloads from the first page, 2 loads the next one
	private void loadMore(int mode) {
		// After pages 1 and 2, a footer refresh asks for page 3, while a pull-down resets to 1.
		currentPage = mode == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getScoreOrMoneyHistoryList(new RecordPageCallBack<JLHEntity>(this, mLsv, "historyList", JLHEntity.class, currentPage),
				MyApplication.user.id, type, currentPage);
	}

	/** One row: time, what was rewarded (value1) and the amount (value2). */
	private static class JLHAdapter extends AbstractRefreshAdapter<JLHEntity> {

		private Context mContext;

		JLHAdapter(Context c) {
			super(c);
			mContext = c;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows reuse the item_da_zhuan_pan_history layout. Its nickTv holds value1 and its
				// scoreTv holds value2.
				convertView = View.inflate(mContext, R.layout.item_da_zhuan_pan_history, null);
			}
			JLHEntity entity = getItem(position);
			((TextView) ViewHolder.get(convertView, R.id.timeTv)).setText(entity.create_time);
			((TextView) ViewHolder.get(convertView, R.id.nickTv)).setText(entity.value1);
			((TextView) ViewHolder.get(convertView, R.id.scoreTv)).setText(entity.value2);
			return convertView;
		}
	}
}
