/*
 * Shows the logged-in user's rounds in a pull-to-refresh list, loading the first page when the
 * screen opens. loadMore keeps one page counter for pulls and footer loads, and sends it with the
 * user id to getFightRecordInfoList.
 */
package com.oblerel.project.base.app.activity.tabfive;

import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.DuoBaoHistoryAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

/**
 * 夺宝记录: every round the logged-in user bought into, all statuses, 10 rows a page.
 */
public class DuoBaoHistoryActivity extends BaseVPBActivity {

	private int currentPage = 1;// 当前页,从1开始
	private PullToRefreshListView mLsv;

	@Override
	protected void initComponents() {
		mLsv = findViewById(R.id.lsv_common);
		mLsv.hideFooterRefresh(true);
		mLsv.enableAutoRefreshFooter(false);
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
		mLsv.setRefreshAdapter(new DuoBaoHistoryAdapter(this));
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "夺宝记录");
		showProgressDialog();
		loadMore(1);
	}

	/**
	 * @param flag 1刷新，2滚动加载
	 */
	private void loadMore(int flag) {
		// Page 1 on a refresh, otherwise the next page. For example, 1, 2, 3, and a pull goes back
		// to 1.
		currentPage = flag == 1 ? 1 : currentPage + 1;
		// An empty status asks for the rounds of every status.
		AppBo.newInstance(mContext).getFightRecordInfoList(
				new RecordPageCallBack<ShopEntity>(this, mLsv, "fightRecordList", ShopEntity.class, currentPage),
				MyApplication.user.id, "", currentPage);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_duo_bao_history;
	}
}
