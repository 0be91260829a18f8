/*
 * Lists past rounds for one item page by page, and opens a round's detail screen either from a tap
 * on the list or from a period number typed into the search box. Pull-down reloads page 1 and the
 * footer loads the next page; both go through loadMore, which sets currentPage and sends the
 * request. DataCallBack parses the reply, sets the footer state and either replaces or appends
 * rows depending on currentPage, treating a page of fewer than 10 rows as the last one. The period
 * lookup replies to SCallBack, which reads the round id and opens the detail screen.
 */
package com.oblerel.project.base.app.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.HistoryAnswerAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.AnswerEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAnswerActivity extends BaseVPBActivity {
	/**
	 * Static, so one page index is shared by every instance of this activity; the callbacks read
	 * it to choose between replacing and appending rows.
	 */
	private static int currentPage = 1;
	private PullToRefreshListView mLsvMsgCenter;
	private HistoryAnswerAdapter newsAdapter;
	private String goodId;
	private EditText numEt;
	private TextView lookTv;
	
	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefreshFooter() {
			// 加载更多
			loadMore(2);
		}

		@Override
		public void onRefresh() {
			// 下拉刷新
			loadMore(1);
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Adapter positions exclude header views, so the header count is subtracted from the
			// list position first.
			AnswerEntity entity = (AnswerEntity) mLsvMsgCenter.getRefreshAdapter().getItem(position
					- mLsvMsgCenter.getRefreshableView()
					.getHeaderViewsCount());
			Intent intent = new Intent(HistoryAnswerActivity.this,ShopDetailActivity.class);
			// status 1 is passed only on this path; the period lookup opens the same screen
			// without it.
			intent.putExtra("status", 1);
			intent.putExtra("fight_id", entity.id);
			startActivity(intent);
		}
	};

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			List<AnswerEntity> newsData = new ArrayList<AnswerEntity>();
			// A status of "0" is handled like success, so its data is parsed too.
			if (t.isSuccess() || t.getStatus().equals("0")) {
				JSONObject obj = JSONObject.parseObject(t.getData());
				JSONArray json = JSONArray.parseArray(obj.getString("goodsFightHistoryList"));
				if (json.size() > 0) {
					for (int i = 0; i < json.size(); i++) {
						JSONObject singleRow = json.getJSONObject(i);
						AnswerEntity record = JsonUtil.toObject(singleRow.toString(), AnswerEntity.class);
						newsData.add(record);
					}
					// Fewer than 10 rows means there is no further page, so the footer is hidden
					// and auto loading is stopped; for example, a reply of 4 rows on page 3 also
					// shows the bottom toast.
					if (json.size() < 10){
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
						if (currentPage != 1) {
							ToastUtil.showShort("到底了");
						}
					}else {
						mLsvMsgCenter.hideFooterRefresh(false);
                        mLsvMsgCenter.enableAutoRefreshFooter(true);  
					}
				}else{
					// An empty first page means no history at all; an empty later page means the
					// previous page was the last.
					if (currentPage == 1) {
						ToastUtil.showShort("暂无数据");
					}else {
						ToastUtil.showShort("到底了");
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
					}
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			// Runs for every reply, failed ones included, with whatever rows were parsed; on page
			// 1 that clears the rows already shown.
			refreshNewsList(newsData);
			// Both refresh indicators are closed because the callback does not track which gesture
			// started the request.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			// Undoes the page step of a failed footer load so the next one asks for the same page
			// again; for example, a failure on page 3 resets the index to 2, and the next footer
			// load requests page 3.
			if (currentPage > 1) {
				currentPage--;
			}
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}
	}

	@Override
	protected void initComponents() {
		goodId = getIntent().getStringExtra("good_id");
		mLsvMsgCenter = findViewById(R.id.lsv_common);
		// Footer paging stays off until a full page of 10 rows comes back.
		mLsvMsgCenter.hideFooterRefresh(true);  
        mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		newsAdapter = new HistoryAnswerAdapter(this);
		mLsvMsgCenter.setRefreshAdapter(newsAdapter);
		
		numEt = findViewById(R.id.numEt);
		lookTv = findViewById(R.id.lookTv);
		lookTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String num = numEt.getText().toString().trim();
				if (StringUtil.isEmpty(num)) {
					ToastUtil.showShort("请输入查询期数");
				}else {
					showProgressDialog("查询中...");
					// The typed period is sent as text without parsing, and SCallBack handles the
					// reply.
					AppBo.newInstance(mContext).getGoodsFightIdByPeriod(new SCallBack(), goodId, num);
				}
			}
		});
	}

	private class SCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (t.isSuccess()) {
				JSONObject obj = JSONObject.parseObject(t.getData());
				String id = obj.getString("goods_fight_id");
				Intent intent = new Intent(HistoryAnswerActivity.this,ShopDetailActivity.class);
				intent.putExtra("fight_id", id);
				startActivity(intent);
			}else {
				ToastUtil.showShort(t.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}
	
	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "往期揭晓");
		// The first load shows the progress dialog, and DataCallBack dismisses it on both success
		// and network error.
		showProgressDialog();
		loadMore(1);
	}

	// 1: reload from the first page, 2: append the next page
	private void loadMore(int mode) {
		switch (mode) {
		case 1:
			currentPage = 1;
			break;
		case 2:
			currentPage += 1;
			break;
		// Any other mode leaves the page index unchanged and requests the current page again.
		default:
			break;
		}
		refresh();
	}

	private void refresh() {
		AppBo.newInstance(mContext).getHistoryGoodsFightList(
				new DataCallBack(), goodId,currentPage);
	}

	private void refreshNewsList(List<AnswerEntity> newsData) {
		if (currentPage == 1) {
			// Old rows are cleared and the adapter notified before the new page is inserted, so a
			// reload fully replaces the list.
			mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
			mLsvMsgCenter.getRefreshAdapter().notifyDataSetChanged();
			mLsvMsgCenter.addItemsToHead(newsData);
		} else {
			mLsvMsgCenter.addItemsToFoot(newsData);
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_history_answer;
	}

}
