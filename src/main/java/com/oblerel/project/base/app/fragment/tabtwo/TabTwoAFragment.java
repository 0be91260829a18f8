/*
 * Shows the latest-results list as a two-column grid that reloads on pull-down, pages on the
 * footer, and reloads when RefreshMainInfoMgr reports a change. The rows live in the data list
 * that TabTwoAdapter was built on, which GridAdapter wraps. loadMore sets the static page counter,
 * refresh requests that page, and DataCallBack fills data and notifies the adapter. initData
 * registers the observer and starts the first load, so it depends on initComponents having created
 * the adapter and list. onDestroyView removes the observer.
 */
package com.oblerel.project.base.app.fragment.tabtwo;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.TabTwoAdapter;
import com.oblerel.project.base.app.base.BaseVPBFragment;
import com.oblerel.project.base.app.base.GridAdapter;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshMainInfoMgr;
import com.oblerel.project.base.entity.WinKonwEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TabTwoAFragment extends BaseVPBFragment {
	/**
	 * Static, so every instance of this fragment shares one page counter.
	 */
	private static int currentPage = 1;
	private PullToRefreshListView mLsvMsgCenter;
	private TabTwoAdapter adapter;
	private GridAdapter gadapter;
	/**
	 * The adapter reads this same list, so rows are changed here and then announced with
	 * notifyDataSetChanged.
	 */
	List<WinKonwEntity> data = new ArrayList<WinKonwEntity>();
	private TextView topTitle;
	/**
	 * Only the observer sets this flag, but any reply clears it, including one from a pull-down
	 * request.
	 */
	private boolean isRefresh = false;
	private DataSetObserver mainInfoObserver;

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_two_a;
	}

	@Override
	public void initComponents(View view) {
		topTitle = view.findViewById(R.id.main_top_title);
		topTitle.setText("最新揭晓");
		mLsvMsgCenter = view.findViewById(R.id.lsv_common);
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		adapter = new TabTwoAdapter(getActivity(), data);
		gadapter = new GridAdapter(mContext,adapter);
		// Two columns: GridAdapter groups the TabTwoAdapter items into rows of two.
		gadapter.setNumColumns(2);
		mLsvMsgCenter.setAdapter(gadapter);
	}

	@Override
	public void initData() {
		RefreshMainInfoMgr.newInstance().registerDataSetObserver(mainInfoObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				// Ignores change notifications while a reload triggered here is still waiting. The
				// flag is cleared when a response or a network failure arrives.
				if (!isRefresh) {
					isRefresh = true;
					loadMore(1);
				}
			}
		});
		showProgressDialog();
		// The first load shows a progress dialog, which the callback dismisses on success or
		// network error.
		loadMore(1);
	}

	private void loadMore(int mode) {
		switch (mode) {
		case 1:
			// The rows are cleared before the request is sent, and the view is told at once.
			data.clear();
			refreshNewsList();
			currentPage = 1;
			break;
		case 2:
			// The page is advanced before the request; a network error undoes this in
			// onNetWorkError.
			currentPage++;
			break;
		default:
			break;
		}
		refresh();
	}

	private void refresh() {
		// The page number is sent with the request, unlike a list fetch with no paging.
		AppBo.newInstance(mContext).getWillDoGoodsList(new DataCallBack(), currentPage);

	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {

		}

		@Override
		public void onNetWorkError() {
			isRefresh = false;
			dismissProgressDialog();
			// A next page that did not come is asked for again on the next load.
			if (currentPage > 1) {
				currentPage--;
			}
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void call(BaseResp response) {
			isRefresh = false;
			dismissProgressDialog();
			if (response.isSuccess() || response.getStatus().equals("0")) {
				JSONObject jsonObj = JSONObject.parseObject(response.getData());
				JSONArray json = JSONArray.parseArray(jsonObj.getString("willKnowFightList"));
				// A first page replaces the rows, so two reloads that overlap do not add up.
				if (currentPage == 1) {
					data.clear();
				}
				if (json.size() > 0) {
					// 添加到listview中
					for (int i = 0; i < json.size(); i++) {
						JSONObject singleRow = json.getJSONObject(i);
						WinKonwEntity entity = JsonUtil.toObject(singleRow.toString(), WinKonwEntity.class);
						data.add(entity);
					}
					// A full page of 10 shows the footer and enables auto-loading, so scrolling to
					// it calls onRefreshFooter for page 2; 7 rows hide it.
					if (json.size() < 10) {
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
						if (currentPage != 1) {
							ToastUtil.showShort("到底了");
						}
					} else {
						mLsvMsgCenter.hideFooterRefresh(false);
						mLsvMsgCenter.enableAutoRefreshFooter(true);
					}
				} else {
					// An empty first page shows no toast and leaves the footer as it was.
					if (currentPage != 1) {
						ToastUtil.showShort("到底了");
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
					}
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			refreshNewsList();
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}
	}

	private void refreshNewsList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// Removed before super so that a change notification can no longer start a load on a
		// destroyed view.
		RefreshMainInfoMgr.newInstance().unregisterObserver(mainInfoObserver);
		super.onDestroyView();
	}

	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefreshFooter() {
			loadMore(2);

		}

		@Override
		public void onRefresh() {
			loadMore(1);
		}
	};
}
