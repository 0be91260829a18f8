/*
 * Shows the user's saved addresses and keeps them current through an observer registered with
 * RefreshAddressListMgr. Each notification, like the first load, calls refresh, which fetches the
 * address list. AddressCallBack rebuilds data in place and notifies AddressListAdapter. The
 * top-right button opens AddAddressActivity, whose successful save notifies the manager and so
 * reloads this list.
 */
package com.oblerel.project.base.app.activity.tabfive.person;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.AddressListAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshAddressListMgr;
import com.oblerel.project.base.entity.AddressEntity;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理: the user's saved addresses, reloaded whenever RefreshAddressListMgr is notified
 * (set default, delete, save).
 */
public class AddressListActivity extends BaseVPBActivity {

	private List<AddressEntity> data = new ArrayList<AddressEntity>();
	private AddressListAdapter adapter;

	/**
	 * Each onChanged from the manager reloads the whole list.
	 */
	private DataSetObserver refreshObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}
	};

	@Override
	protected void initComponents() {
		// The adapter gets the activity as well as the context. data is shared with it and never
		// replaced.
		adapter = new AddressListAdapter(this, mContext, data);
		((ListView) findViewById(R.id.lv_address)).setAdapter(adapter);
		TextView topRight = findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("添加");
		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, AddAddressActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "收货地址");
		RefreshAddressListMgr.newInstance().registerDataSetObserver(refreshObserver);
		showProgressDialog();
		refresh();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the manager from calling refresh on a
		// finished screen.
		RefreshAddressListMgr.newInstance().unregisterObserver(refreshObserver);
		super.onDestroy();
	}

	private void refresh() {
		AppBo.newInstance(mContext).getUserAddressListData(new AddressCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_address_list;
	}

	private class AddressCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				// Cleared only on success, so a failed reload keeps the previous addresses on
				// screen.
				data.clear();
				JSONArray arJson = JSONObject.parseObject(response.getData()).getJSONArray("addressList");
				// A missing addressList array counts as empty and shows the no-data notice.
				for (int i = 0; arJson != null && i < arJson.size(); i++) {
					data.add(JsonUtil.toObject(arJson.getJSONObject(i).toString(), AddressEntity.class));
				}
				if (data.isEmpty()) {
					ToastUtil.showShort("暂无数据");
				}
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShort("数据获取失败");
			}
		}
	}
}
