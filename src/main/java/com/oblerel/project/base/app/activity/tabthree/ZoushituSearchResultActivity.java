/*
 * Runs a goods search for the "key" extra and shows the results through ZoushituSearchAdapter.
 * initComponents binds the adapter to the data list, initData starts the request behind a progress
 * dialog, and DataCallBack refills data from the "goodsSearchList" entries before notifying the
 * adapter.
 */
package com.oblerel.project.base.app.activity.tabthree;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.ZoushituSearchAdapter;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 走势图搜索结果
 */
public class ZoushituSearchResultActivity extends BaseVPBActivity{

    private ListView lsv;
    /**
     * Shared with the adapter and refilled in place, never replaced, so the adapter always reads
     * the current results.
     */
    private List<ShopEntity> data = new ArrayList<ShopEntity>();
    private ZoushituSearchAdapter adapter;
    private String key;

    @Override
    protected void initComponents() {
        lsv = this.findViewById(R.id.lsv_common);
        adapter = new ZoushituSearchAdapter(mContext, data);
        lsv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "搜索结果");
        key = getIntent().getStringExtra("key");
        // Closed again in both callback paths.
        showProgressDialog("搜索中...");
        AppBo.newInstance(mContext).getGoodsSearchList(new DataCallBack(), key);
    }

    private class DataCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp resp) {
            dismissProgressDialog();
            if (resp.isSuccess()) {
                // Cleared only on success, so a failed response keeps whatever rows were shown
                // before.
                data.clear();
                JSONArray array = JSONArray.parseArray(JSONObject.parseObject(resp.getData()).getString("goodsSearchList"));
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject temp = array.getJSONObject(i);
                        ShopEntity entity = JsonUtil.toObject(temp.toString(), ShopEntity.class);
                        data.add(entity);
                    }
                } else {
                    // An empty result shows a toast, and the cleared list leaves the screen empty.
                    ToastUtil.showShort("暂无数据");
                }
            } else {
                ToastUtil.showShort("搜索失败");
            }
            // Called after both success and failure so the list matches data.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onNetWorkError() {
            // A network error only closes the dialog; the list is untouched and no toast is shown.
            dismissProgressDialog();
        }

        @Override
        public void progress(Object... values) {

        }

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_products_search_result;
    }

}
