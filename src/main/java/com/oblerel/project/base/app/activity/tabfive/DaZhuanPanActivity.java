package com.oblerel.project.base.app.activity.tabfive;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.DaZhuanPanHistoryAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.DZPHEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

import java.util.List;

/**
 * 大转盘: the wheel is a placeholder (no server call spins it); below it everybody's spin
 * history from getRotaryGameHistory, paged.
 */
public class DaZhuanPanActivity extends BaseVPBActivity {

	private PullToRefreshListView mLsv;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		mLsv = (PullToRefreshListView) findViewById(R.id.lsv_common);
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
		currentPage = mode == 1 ? 1 : currentPage + 1;
		AppBo.newInstance(mContext).getRotaryGameHistory(new DataCallBack(), currentPage);
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess() || resp.getStatus().equals("0")) {
				JSONObject data = JSONObject.parseObject(resp.getData());
				List<DZPHEntity> rows = JsonUtil.jsonToArray(data == null ? null : data.getString("rotaryList"), DZPHEntity[].class);
				// Fewer than 10 rows is the last page.
				mLsv.hideFooterRefresh(rows.size() < 10);
				mLsv.enableAutoRefreshFooter(rows.size() >= 10);
				if (rows.isEmpty() && currentPage == 1) {
					ToastUtil.showShort("暂无数据");
				} else if (rows.size() < 10 && currentPage != 1) {
					ToastUtil.showShort("到底了");
				}
				if (currentPage == 1) {
					mLsv.getRefreshAdapter().getItemList().clear();
					mLsv.addItemsToHead(rows);
				} else {
					mLsv.addItemsToFoot(rows);
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			mLsv.onRefreshFooterComplete();
			mLsv.onRefreshComplete();
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void progress(Object... obj) {
		}
	}
}
