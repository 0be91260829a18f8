/*
 * Searches goods by the trimmed text of the search field. Hot words from getHotSearchData fill a
 * grid, and tapping one copies it into the field and searches right away. search() either opens
 * ZoushituSearchResultActivity with the key or sends getGoodsSearchList. SearchCallBack then
 * replaces the shared data list that the result adapter reads.
 */
package com.oblerel.project.base.app.activity.tabone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.ShopSearchAdapter;
import com.oblerel.project.base.app.activity.tabthree.ZoushituSearchResultActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods search with hot words. With "search_type" "from_zoushitu" a search opens the trend-chart results instead.
 */
public class ProductsSearchActivity extends BaseVPBActivity {

	private EditText searchEt;
	private ArrayAdapter<String> hotAdapter;
	/**
	 * The same list object is given to ShopSearchAdapter, so it is changed in place and never
	 * reassigned.
	 */
	private List<ShopEntity> data = new ArrayList<ShopEntity>();
	private ShopSearchAdapter adapter;

	@Override
	protected void initComponents() {
		searchEt = findViewById(R.id.et_search);
		GridView hotGrid = findViewById(R.id.hot_grid);
		hotAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Filling the field first means search() reads the hot word the same way it reads
				// typed text.
				searchEt.setText(hotAdapter.getItem(position));
				search();
			}
		});
		adapter = new ShopSearchAdapter(mContext, data);
		((ListView) findViewById(R.id.lsv_common)).setAdapter(adapter);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	@Override
	protected void initData() {
		AppBo.newInstance(mContext).getHotSearchData(new HotCallBack());
	}

	private void search() {
		// No check for empty input: an empty key is sent or forwarded as it is.
		String key = searchEt.getText().toString().trim();
		// Checked on each search, so this screen never loads a result list itself in that mode,
		// and no progress dialog is shown.
		if ("from_zoushitu".equals(getIntent().getStringExtra("search_type"))) {
			Intent intent = new Intent(mContext, ZoushituSearchResultActivity.class);
			intent.putExtra("key", key);
			startActivity(intent);
			return;
		}
		showProgressDialog();
		AppBo.newInstance(mContext).getGoodsSearchList(new SearchCallBack(), key);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_products_search;
	}

	private class HotCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				JSONArray words = JSONObject.parseObject(resp.getData()).getJSONArray("hotSearchList");
				// Appends without clearing, so each successful hot-word response adds to the grid.
				for (int i = 0; i < words.size(); i++) {
					hotAdapter.add(words.getJSONObject(i).getString("name"));
				}
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	private class SearchCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// Clearing and refilling in place keeps the adapter pointing at the same list it
				// was built with.
				data.clear();
				data.addAll(JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData()).getString("goodsSearchList"), ShopEntity[].class));
				adapter.notifyDataSetChanged();
				if (data.isEmpty()) {
					ToastUtil.showShort("暂无商品");
				}
			} else {
				// On failure the previous results stay shown.
				ToastUtil.showShort("搜索失败");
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
