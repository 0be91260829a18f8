/*
 * Shows the spin history from getRotaryGameHistory in a pull-to-refresh list. Pulling reloads the
 * first page and the footer loads the next page. Each page's callback gets the list, the
 * "rotaryList" key, the entity class and the page number.
 */
package com.oblerel.project.base.app.activity.tabfive;

import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.DaZhuanPanHistoryAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.DZPHEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;


/**
 * 大转盘: the wheel is a placeholder (no server call spins it); below it everybody's spin
 * history from getRotaryGameHistory, paged.
 */
public class DaZhuanPanActivity extends BaseVPBActivity {

	private PullToRefreshListView mLsv;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		mLsv = findViewById(R.id.lsv_common);
		mLsv.hideFooterRefresh(true);
		mLsv.enableAutoRefreshFooter(false);
		// The list cannot scroll while a refresh is running.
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
		mLsv.setRefreshAdapter(new DaZhuanPanHistoryAdapter(this));
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "大转盘");
		showProgressDialog();
		loadMore(1);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_da_zhuan_pan;
	}

	// 1 reloads from the first page, 2 loads the next one
	private void loadMore(int mode) {
		// A pull resets the page to 1 and the footer advances it. For example, pages 1, 2 and 3,
		// then a pull goes back to 1.
		currentPage = mode == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getRotaryGameHistory(new RecordPageCallBack<DZPHEntity>(this, mLsv, "rotaryList", DZPHEntity.class, currentPage), currentPage);
	}

}
