/*
 * Lists the goods categories by name and opens ProductsListActivity for the one tapped. The
 * callback rebuilds both the entity list and the adapter's names from goodsTypeList, in the same
 * order. That shared order is what lets a click position pick the right entity.
 */
package com.oblerel.project.base.app.activity.tabone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.TabEntity;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类: a row opens the goods of its category.
 */
public class FenLeiMainActivity extends BaseVPBActivity {

	/**
	 * Replaced as a whole on each successful load; until then it is empty, and so is the list, so
	 * no click can index past it.
	 */
	private List<TabEntity> data = new ArrayList<TabEntity>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void initComponents() {
		ListView listView = findViewById(R.id.lsv_common);
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes data directly, because the adapter's names were added in
				// the same order as data.
				TabEntity entity = data.get(position);
				Intent intent = new Intent(mContext, ProductsListActivity.class);
				intent.putExtra("title", entity.goods_type_name);
				// ProductsListActivity reads title and tab_id back out of these extras.
				intent.putExtra("tab_id", entity.id);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "商品分类");
		showProgressDialog();
		AppBo.newInstance(mContext).getGoodsTypeData(new DataCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_fen_lei_main;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// Assigning a new list before adapter.clear() keeps data and the visible names the
				// same length.
				data = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData()).getString("goodsTypeList"), TabEntity[].class);
				adapter.clear();
				for (TabEntity entity : data) {
					adapter.add(entity.goods_type_name);
				}
			} else {
				// The previous names and entities stay in place when loading fails.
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
