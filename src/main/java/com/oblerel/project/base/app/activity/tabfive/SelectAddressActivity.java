/*
 * Lists the user's saved addresses in a pull-to-refresh list so that one can be attached to the
 * order given by the "order_id" extra. A full load runs from initData and again on every
 * onRestart, which picks up changes made in AddressListActivity, opened from the "管理" button.
 * loadMore sets currentPage and then calls refresh. AddressCallBack parses the response into data,
 * and refreshNewsList either replaces the adapter's items or appends to them, depending on
 * currentPage. Tapping a row asks for confirmation and then sends the chosen address; DataCallBack
 * closes the screen on success.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.SelectAddressAdapter;
import com.oblerel.project.base.app.activity.tabfive.person.AddressListActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.AddressEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;
import com.oblerel.ui.tools.AlertBaseHelper;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/** 选择收货地址 */
public class SelectAddressActivity extends BaseVPBActivity {
	private PullToRefreshListView mLsvMsgCenter;
	/**
	 * Static, so its value is shared by every instance of this activity; mode 1 in loadMore resets
	 * it to 1.
	 */
	private static int currentPage = 1; // 当前页面
	/**
	 * Holds the items from the latest successful response. It is cleared only on success, and row
	 * taps index into it, not into the adapter.
	 */
	private List<AddressEntity> data = new ArrayList<AddressEntity>(); // 数据

	private TextView topRight;
	/**
	 * 刷新事件
	 */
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

	/**
	 * item点击事件
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The save request is sent only when the user confirms this dialog.
			AlertBaseHelper.showConfirm(mActivity, "提示", "请确认地址是否正确，确认后不可更改！", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showProgressDialog("提交中...");
					// The list position counts header views, so the header count is subtracted;
					// with one header, position 1 maps to data index 0.
					AddressEntity entity = data.get(position
							- mLsvMsgCenter.getRefreshableView()
									.getHeaderViewsCount());
					// Province, city and detail address are joined with no separator into the
					// single address string that is sent.
					AppBo.newInstance(mContext).saveOrderAddress(new DataCallBack(), getIntent().getStringExtra("order_id"),entity.user_name,entity.user_tel,entity.province_name+entity.city_name+entity.detail_address);
				}
			});
		}
	};

	@Override
	protected void initComponents() {
		topRight = findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("管理");
		mLsvMsgCenter = findViewById(R.id.act_select_address_lv);
		// The footer stays off: the address list is not paged, each response holds every address.
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		// Registered with the list, so refreshNewsList reaches it through getRefreshAdapter.
		adapter = new SelectAddressAdapter(this);
		mLsvMsgCenter.setRefreshAdapter(adapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(this, R.id.top_title, "选择收货地址");
		topRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AddressListActivity.class);
				mActivity.startActivity(intent);
			}
		});
		loadMore(1);
	}
	/**
	 * Reloads from page 1 when the user comes back, for example from AddressListActivity after
	 * editing addresses.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadMore(1);
	}
	/**
	 * Mode 1 resets to the first page and mode 2 advances a page; other values leave currentPage
	 * as it is. Every mode then fetches again, and refresh does not send currentPage, so the page
	 * only decides how the result is merged.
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

	private void refresh() {
		AppBo.newInstance(mContext).getUserAddressListData(new AddressCallBack());
	}

	/**
	 * 刷新view
	 * 
	 * @param list
	 */
	private void refreshNewsList(List<AddressEntity> list) {
		// On page 1 the adapter list is cleared and the change is notified before the new items go
		// in at the head. On later pages the items are appended at the foot.
		if (currentPage == 1) {
			mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
			mLsvMsgCenter.getRefreshAdapter().notifyDataSetChanged();
			mLsvMsgCenter.addItemsToHead(list);
		} else {
			mLsvMsgCenter.addItemsToFoot(list);
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_select_address;
	}

	private class AddressCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				data.clear();
				// The response's data string is parsed, and each element of its "addressList"
				// array becomes an AddressEntity.
				JSONObject json = JSONObject.parseObject(response.getData());
				JSONArray arJson = JSONArray.parseArray(json.getString("addressList"));
				if (arJson != null && arJson.size() > 0) {
					for (int i = 0; i < arJson.size(); i++) {
						JSONObject json1 = arJson.getJSONObject(i);
						AddressEntity entity = JsonUtil.toObject(
								json1.toString(), AddressEntity.class);
						data.add(entity);
					}
					// The footer is never turned on: a response is the whole list, not a page.
					// "到底了" is shown only when this is not page 1.
					if (arJson.size() < 10) {
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
						if (currentPage != 1)
							ToastUtil.showShort("到底了");
					}
				} else {
					// An empty or missing list shows "暂无数据" on page 1; on later pages it shows
					// "到底了" and turns the footer off.
					if (currentPage == 1) {
						ToastUtil.showShort("暂无数据");
					} else {
						ToastUtil.showShort("到底了");
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
					}

				}
			}else{
				ToastUtil.showShort("数据获取失败");
			}
			// This also runs after a failed response, when data still holds the previous
			// successful result.
			refreshNewsList(data);

			// Both completions are called, so whichever indicator, header or footer, was running
			// is stopped.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

		@Override
		public void onNetWorkError() {
			// Only the refresh indicators are stopped; the list keeps whatever it showed before.
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}

	}

	private SelectAddressAdapter adapter;

	/**
	 * Handles the reply to saveOrderAddress. The server's description is shown either way, and
	 * only success closes the screen.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				ToastUtil.showShort(response.getDesc());
				finish();
			} else {
				ToastUtil.showShort(response.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			// On a network error only the dialog is closed, and the screen stays open so the user
			// can try again.
			dismissProgressDialog();
		}
	}
}
