/*
 * Shows a pull-to-refresh list of discovery entries below a fixed header image, and opens a screen
 * for whichever entry is tapped. initComponents builds the list, adapter and header, then calls
 * loadMore(1), which sets the static page counter and calls refresh to request the list with a
 * DataCallBack. The callback keeps only entries marked for Android and hands them to
 * refreshNewsList, which replaces the rows when the counter is 1 and appends them otherwise. The
 * footer loader is hidden and disabled on every path, and onRefreshFooter is empty, so only
 * pull-down reloads the list. Taps need a logged-in user and are routed first by url, then by
 * title text.
 */
package com.oblerel.project.base.app.fragment.tabthree;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.FindAdapter;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfive.ShareMainActivity;
import com.oblerel.project.base.app.activity.tabfive.ZhaomuTudiActivity;
import com.oblerel.project.base.app.activity.tabone.ProductsSearchActivity;
import com.oblerel.project.base.app.activity.tabthree.GoubaobaodianActivity;
import com.oblerel.project.base.app.activity.tabthree.ShouChongActivity;
import com.oblerel.project.base.app.activity.tabthree.XinFuDeGouBaoActivity;
import com.oblerel.project.base.app.base.BaseVPBFragment;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.FindEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TabThreeBFragment extends BaseVPBFragment {
	/**
	 * Static, so every instance of this fragment shares one counter; a value of 1 makes the next
	 * reply replace the rows instead of appending them.
	 */
	private static int currentPage = 1;
	private PullToRefreshListView mListview;
	private TextView topTitle;
	private FindAdapter adapter;

	@Override
	public void initComponents(View view) {
		topTitle = view.findViewById(R.id.main_top_title);
		topTitle.setText("发现");
		mListview = (PullToRefreshListView) findView(R.id.fragment_tab_three_b_ll);
		mListview.hideFooterRefresh(true);
		mListview.enableAutoRefreshFooter(false);
		mListview.setOnItemClickListener(mItemClickListener);
		mListview.setOnRefreshListener(mRefreshListener);
		mListview.setScrollingWhileRefreshingEnabled(false);
		adapter = new FindAdapter(getActivity());
		mListview.setRefreshAdapter(adapter);
		// This header is counted in the list's header views, which is why the click handler
		// subtracts getHeaderViewsCount from the tapped position.
		View v = View.inflate(mContext, R.layout.item_fragment_find, null);
		v.findViewById(R.id.item_fragment_find_v_line).setVisibility(View.VISIBLE);
		v.findViewById(R.id.item_fragment_find_img).setBackgroundResource(R.drawable.faxian_shaidan);
		mListview.addHeaderView(v);
		// The first load happens here because initData is empty.
		loadMore(1);
	}

	@Override
	public void initData() {
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_three_b;
	}

	private void refresh() {
		// Only the callback is passed, so currentPage does not change the request; it only decides
		// how the reply is placed and which toast is shown.
		AppBo.newInstance(mContext).getFindList(new DataCallBack());
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {

		}

		@Override
		public void onNetWorkError() {
			// On a network error the spinner stops, and the rows stay as they were with no toast.
			mListview.onRefreshComplete();
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			List<FindEntity> findData = new ArrayList<FindEntity>();
			if (response.isSuccess() || response.getStatus().equals("0")) {
				JSONObject jsonObj = JSONObject.parseObject(response.getData());
				JSONArray json = JSONArray.parseArray(jsonObj.getString("findList"));
				if (json.size() > 0) {
					// 添加到listview中
					for (int i = 0; i < json.size(); i++) {
						JSONObject singleRow = json.getJSONObject(i);
						FindEntity entity = JsonUtil.toObject(singleRow.toString(), FindEntity.class);
						// An isAndroidShow that is null or not exactly "y" drops the row, so fewer
						// rows can be shown than json.size().
						if ((entity.isAndroidShow != null) && (entity.isAndroidShow.equals("y"))) {
							findData.add(entity);
						}

					}
					// The threshold counts raw rows before filtering: 12 rows with 3 hidden still
					// take the else branch. Both branches hide the footer.
					if (json.size() < 10) {
						mListview.hideFooterRefresh(true);
						mListview.enableAutoRefreshFooter(false);
						if (currentPage != 1) {
							ToastUtil.showShort("到底了");
						}
					} else {
						mListview.hideFooterRefresh(true);
						mListview.enableAutoRefreshFooter(false);
					}
				} else {
					if (currentPage == 1) {
						ToastUtil.showShort("暂无数据");
					} else {
						ToastUtil.showShort("到底了");
						mListview.hideFooterRefresh(true);
						mListview.enableAutoRefreshFooter(false);
					}
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			// This also runs after a failed request with an empty list, so a failure while
			// currentPage is 1 clears the rows on screen.
			refreshNewsList(findData);
			mListview.onRefreshFooterComplete();
			mListview.onRefreshComplete();
		}
	}

	private void refreshNewsList(List<FindEntity> list) {
		if (currentPage == 1) {
			// The old rows are cleared from the adapter's own list before the new ones are added
			// at the head.
			mListview.getRefreshAdapter().getItemList().clear();
			mListview.addItemsToHead(list);
		} else {
			mListview.addItemsToFoot(list);
		}

	}

	/**
	 * Mode 1 restarts at page 1, mode 2 advances one page, and any other value keeps the page
	 * before reloading.
	 */
	private void loadMore(int mode) {

		switch (mode) {
		case 1:
			currentPage = 1;
			break;
		case 2:
			currentPage++;
			break;
		default:
			break;
		}
		refresh();
	}

	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefreshFooter() {

		}

		@Override
		public void onRefresh() {
			loadMore(1);
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A user who is not logged in goes to the login screen instead. The NEW_TASK flag
			// accompanies starting it from mContext.
			if (MyApplication.user == null) {
				ToastUtil.showShort("请先登录");
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				// With one header view, position 1 maps to adapter item 0. A null item is routed
				// to the share screen.
				FindEntity entity = (FindEntity) mListview.getRefreshAdapter()
						.getItem(position - mListview.getRefreshableView().getHeaderViewsCount());
				if (entity == null) {//分享
					Intent intent = new Intent(mContext, ShareMainActivity.class);
					intent.putExtra("from_type", 0);
					startActivity(intent);
				} else {
					// A non-empty url takes precedence, so a title keyword is never checked for a
					// row that has a url.
					if (!TextUtils.isEmpty(entity.url)) {
						Intent intent = new Intent(mActivity, AdvertBannerWebViewActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("advert_href", entity.url);
						intent.putExtra("advert_desc", entity.desc);
						intent.putExtra("advert_title", entity.title);
						mContext.startActivity(intent);
					} else {
						// Keywords are checked in this order and the first match wins; a title
						// with none of them opens nothing.
						if (entity.title.contains("晒单分享")) {
							Intent intent = new Intent(mContext, ShareMainActivity.class);
							intent.putExtra("from_type", 0);
							startActivity(intent);
						} else if (entity.title.contains("招募徒弟")) {
							startActivity(new Intent(mContext, ZhaomuTudiActivity.class));
						} else if (entity.title.contains("走势")) {
							Intent intent = new Intent(mContext, ProductsSearchActivity.class);
							intent.putExtra("search_type", "from_zoushitu");
							startActivity(intent);
						} else if (entity.title.contains("信服")) {
							startActivity(new Intent(mContext, XinFuDeGouBaoActivity.class));
						} else if (entity.title.contains("小课堂")) {
							startActivity(new Intent(mContext, GoubaobaodianActivity.class));
						} else if (entity.title.contains("首冲")) {
							startActivity(new Intent(mContext, ShouChongActivity.class));
						}
					}
				}

			}
		}
	};

}
