/*
 * Shows a paged list of share posts for a goods id or a user id, picked by the from_type extra.
 * initComponents wires the pull-to-refresh list with its footer hidden, and initData reads the
 * intent and calls loadMore(1). loadMore sets currentPage, and refresh sends it with both ids to
 * AppBo.getBaskList. DataCallBack parses the "baskList" array into ShareEntity rows and uses the
 * row count to decide whether footer loading stays on. refreshNewsList then replaces the list on
 * page 1 or appends to it on later pages, so every step relies on currentPage being the page just
 * requested.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.MyShareAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShareEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 晒单分享
 * 
 */
@SuppressWarnings({ "unused" })
public class ShareMainActivity extends BaseVPBActivity {

	// Each instance of this screen keeps its own page counter. It is 1-based, and
	// loadMore(1) resets it before each first load.
	private int currentPage = 1;// 当前页,从1开始

	
	
	private PullToRefreshListView mLsvMsgCenter;// 消息列表
	private MyShareAdapter newsAdapter;// 消息列表adapter
	
	
	// Only one of these two ids is read from the intent, chosen by fromType in initData. Both are
	// sent on every request.
	private String goods_fight_id = "";//商品id
	private String target_user_id = "";//用户id
	// From the from_type extra: 2 reads goods_fight_id and 1 reads user_id. Any other value,
	// including the default 0, leaves both ids at their initial values.
	private int fromType;
	/**
	 * 列表刷新监听者
	 */
	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {


		@Override
		public void onRefreshFooter() {
			// Moves to the next page. The footer stays hidden with auto-load off until a full page
			// has arrived.
			loadMore(2);
		}

		@Override
		public void onRefresh() {
			// Pull-down goes back to page 1, and the callback then clears the old rows.
			loadMore(1);
		}
	};
	/**
	 * 列表item点击监听者
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The adapter does not count header views, so the header count is subtracted from the
			// click position; with one header, position 3 reads item 2.
			ShareEntity data = (ShareEntity) mLsvMsgCenter.getRefreshAdapter()
					.getItem(
							position
									- mLsvMsgCenter
											.getRefreshableView()
											.getHeaderViewsCount());

		}
	};
	
	@Override
	protected void initComponents() {
		mLsvMsgCenter = findViewById(R.id.lsv_common);
		// The footer starts off and is turned on only by a response holding 10 or more rows.
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		newsAdapter = new MyShareAdapter(this);
		mLsvMsgCenter.setRefreshAdapter(newsAdapter);
		
	}
	
	
	

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "晒单分享");
		fromType = getIntent().getIntExtra("from_type", 0);
		if (fromType == 2) {
			goods_fight_id = getIntent().getStringExtra("goods_fight_id");
		} else if (fromType == 1) {
			target_user_id = getIntent().getStringExtra("user_id");
		}
		// Both callback paths dismiss this dialog.
		showProgressDialog();
		loadMore(1);
	}

	/**
	 * 加载分页数据
	 * @param flag 1刷新，2滚动加载
	 */
	private void loadMore(int flag) {
		// A flag other than 1 or 2 leaves currentPage unchanged and reloads the same page.
		switch (flag) {
		case 1:// 下拉刷新
			currentPage = 1;
			break;
		case 2:// 滚动到底部时自动加载下一页
			currentPage++;
			break;
		}
		refresh();
	}

	private void refresh() {
		// Each request gets its own DataCallBack, and its response is applied using currentPage as
		// it stands when the response arrives.
		AppBo.newInstance(mContext).getBaskList(new DataCallBack(), goods_fight_id, target_user_id, currentPage);
	}

	/**
	 * 刷新列表
	 * @param data
	 */
	private void refreshNewsList(List<ShareEntity> data) {
		// Page 1 clears the rows first, so a refresh never keeps stale rows above the new ones.
		if (currentPage == 1) {// 第一页，直接写入
			mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
			mLsvMsgCenter.addItemsToHead(data);
		} else {// 滚动加载追加到队列尾部
			mLsvMsgCenter.addItemsToFoot(data);
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_my_share;
	}

	/**
	 * 数据回调
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			// The page that failed is asked for again by the next footer load.
			if (currentPage != 1) {
				currentPage--;
			}
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			// A response counts as good if isSuccess is true or the status string equals "0".
			if (resp.isSuccess() || resp.getStatus().equals("0")) {
				JSONObject data = JSONObject.parseObject(resp.getData());
				JSONArray arry = JSONArray.parseArray(data.getString("baskList"));
				List<ShareEntity> newsData = new ArrayList<ShareEntity>();
				if (arry.size() > 0) {
					for (int i = 0; i < arry.size(); i++) {
						JSONObject obj = arry.getJSONObject(i);
						ShareEntity entity = JsonUtil.toObject(obj.toString(),ShareEntity.class);
						newsData.add(entity);
					}
					// A page of fewer than 10 rows is treated as the last one. For example, 7 rows
					// on page 3 hide the footer and show the "到底了" toast, while exactly 10 rows
					// keep auto-load on so page 4 can be requested.
					if (arry.size() < 10) {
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
					// An empty page 1 only shows a toast. An empty later page also turns footer
					// loading off.
					if (currentPage == 1) {
						ToastUtil.showShort("暂无数据");
					} else {
						ToastUtil.showShort("到底了");
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
					}
				}

				// This runs even when newsData is empty, so an empty page 1 still clears the list.
				refreshNewsList(newsData);// 刷新列表

			} else {
				ToastUtil.showShort("数据请求失败");
				// The page that failed is asked for again by the next footer load.
				if (currentPage != 1) {
					currentPage--;
				}
			}
			// Both completion calls are made, which ends whichever kind of refresh was in
			// progress.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}
	}
}
