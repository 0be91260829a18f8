/*
 * Lists the logged-in user's winning records, 10 rows a page, from getFightWinRecordList through
 * RecordPageCallBack and WinHistoryAdapter. The first load and a pull-down fetch page 1, and the
 * footer fetches the next page. onRestart fetches page 1 again.
 */
package com.oblerel.project.base.app.activity.tabfive;

import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.WinHistoryAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

/**
 * 中奖记录: the rounds the logged-in user won, newest first, 10 rows a page.
 */
public class WinHistoryActivity extends BaseVPBActivity {

	private int currentPage = 1;// 当前页,从1开始
	private PullToRefreshListView mLsv;

	@Override
	protected void initComponents() {
		mLsv = findViewById(R.id.lsv_common);
		// The footer stays hidden until RecordPageCallBack sees a page of at least 10 rows.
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
		mLsv.setRefreshAdapter(new WinHistoryAdapter(this));
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "中奖记录");
		showProgressDialog();
		loadMore(1);
	}

	/**
	 * @param flag 1刷新，2滚动加载
	 */
	private void loadMore(int flag) {
		// Any flag other than 1 advances the page, so flag 2 after page 1 asks for page 2.
		currentPage = flag == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getFightWinRecordList(
				new RecordPageCallBack<WinEntity>(this, mLsv, "fightWinRecordList", WinEntity.class, currentPage),
				MyApplication.user.id, currentPage);
	}

	/**
	 * Reloads page 1 on return, so an address given or a post published from a row shows.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// No progress dialog is shown here. The list is replaced once page 1 arrives.
		loadMore(1);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_win_history;
	}
}
