/*
 * Lists the rounds of one goods type. initData passes the "tab_id" extra to getGoodsTypeList, and
 * the callback replaces the adapter's whole item list with goodsList. The title comes from the
 * "title" extra.
 */
package com.oblerel.project.base.app.activity.tabone;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.ProductsListAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.ui.tools.TopUtil;

import java.util.List;

/**
 * The current rounds of one goods type ("tab_id"; empty for all goods), titled by "title".
 */
public class ProductsListActivity extends BaseVPBActivity {

	private ProductsListAdapter adapter;

	@Override
	protected void initComponents() {
		adapter = new ProductsListAdapter(mActivity);
		((ListView) findViewById(R.id.lsv_common)).setAdapter(adapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, getIntent().getStringExtra("title"));
		showProgressDialog();
		// tab_id is passed as given, so an extra that is missing or empty goes out as null or "".
		AppBo.newInstance(mContext).getGoodsTypeList(new DataCallBack(), getIntent().getStringExtra("tab_id"));
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_products_list;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				List<ShopEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData()).getString("goodsList"), ShopEntity[].class);
				// The toast is only a notice; the list is still cleared below, so old rows do not
				// stay on screen.
				if (list.isEmpty()) {
					ToastUtil.showShort("暂无商品");
				}
				// Clears and refills the adapter's own list before notifyDataSetChanged, so the
				// adapter always shows exactly the latest response.
				adapter.getItemList().clear();
				adapter.getItemList().addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShort("数据加载失败");
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}
}
