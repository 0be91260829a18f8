/*
 * Shows six fixed top-up buttons and, once a phone-credit goods search has returned items, opens
 * the detail page of the first loaded item whose name contains the face value of the pressed
 * button. initData starts the search only when a user is logged in. DataCallBack fills data and
 * sets enableClick, and onClick checks enableClick before it matches anything, so clicks that come
 * before a non-empty successful response do nothing. The match uses only the good_name text, and
 * the matched item's id goes to ShopDetailActivity as "fight_id".
 */
package com.oblerel.project.base.app.activity.tabthree;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class GoubaobaodianActivity extends BaseVPBActivity implements View.OnClickListener {

    /**
     * Items from the latest successful response; it is cleared before each refill so that a
     * repeated response cannot leave duplicates.
     */
    private List<ShopEntity> data = new ArrayList<ShopEntity>();
    /**
     * Gate for onClick: set true as soon as one item is parsed and false on a failed response; an
     * empty successful response leaves it unchanged.
     */
    public boolean enableClick;

    @Override
    protected void initComponents() {
        // All six buttons share this activity as listener, and onClick tells them apart by view
        // id.
        findView(R.id.gbbt_bt_10).setOnClickListener(this);
        findView(R.id.gbbt_bt_30).setOnClickListener(this);
        findView(R.id.gbbt_bt_50).setOnClickListener(this);
        findView(R.id.gbbt_bt_100).setOnClickListener(this);
        findView(R.id.gbbt_bt_300).setOnClickListener(this);
        findView(R.id.gbbt_bt_1000).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "夺宝小课堂");
        // Without a logged-in user no request is sent, so data stays empty, enableClick stays
        // false and every button is inert.
        if (MyApplication.user != null) {
            showProgressDialog("正在加载最新一期话费数据");
            // The fixed keyword limits results to phone-credit goods; the reply arrives in
            // DataCallBack.
            AppBo.newInstance(mContext).getGoodsSearchList(new DataCallBack(), "话费");
        }
    }
    
    private class DataCallBack implements HttpCallBack<BaseResp>{
        @Override
        public void call(BaseResp resp) {
            // Dismissed first so the dialog closes on both the success and failure paths.
            dismissProgressDialog();
            if (resp.isSuccess()) {
                data.clear();
                // The payload is a JSON object whose "goodsSearchList" field holds the array of
                // items.
                JSONArray array = JSONArray.parseArray(JSONObject.parseObject(resp.getData()).getString("goodsSearchList"));
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject temp = array.getJSONObject(i);
                        // Each element is serialized back to text and mapped onto ShopEntity by
                        // JsonUtil.
                        ShopEntity entity = JsonUtil.toObject(temp.toString(), ShopEntity.class);
                        data.add(entity);
                        enableClick = true;
                    }
                } else {
                    // An empty list shows a toast and leaves data cleared.
                    ToastUtil.showShort("获取最近一期话费数据失败");
                }
            } else {
                ToastUtil.showShort("获取最近一期话费数据失败");
                enableClick = false;
            }
        }

        @Override
        public void onNetWorkError() {
            // A network failure only closes the dialog; data and enableClick keep their earlier
            // values.
            dismissProgressDialog();
        }

        @Override
        public void progress(Object... values) {
        }
        
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_gbbd;
    }

    @Override
    public void onClick(View v) {
        if(enableClick){
            switch (v.getId()) {
            case R.id.gbbt_bt_10:
                // Scans in response order; the first name containing this face-value text wins and
                // the method returns. With no match, break leaves without navigating. Because the
                // text includes the trailing currency character, a name with the 100 face value
                // does not match the 10 button.
                for(int i = 0; i < data.size(); i++){
                    if (data.get(i).good_name.contains("面值10元")) {
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The matched item's id is the only data the detail page receives.
                        intent.putExtra("fight_id", data.get(i).id);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                break;
            // This case and those below repeat the same scan, each with its own face-value text.
            case R.id.gbbt_bt_30:
                for(int i = 0; i < data.size(); i++){
                    if (data.get(i).good_name.contains("面值30元")) {
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fight_id", data.get(i).id);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                break;
            case R.id.gbbt_bt_50:
                for(int i = 0; i < data.size(); i++){
                    if (data.get(i).good_name.contains("面值50元")) {
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fight_id", data.get(i).id);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                break;
            case R.id.gbbt_bt_100:
                for(int i = 0; i < data.size(); i++){
                    if (data.get(i).good_name.contains("面值100元")) {
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fight_id", data.get(i).id);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                break;
            case R.id.gbbt_bt_300:
                for(int i = 0; i < data.size(); i++){
                    if (data.get(i).good_name.contains("面值300元")) {
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fight_id", data.get(i).id);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                break;
            case R.id.gbbt_bt_1000:
                for(int i = 0; i < data.size(); i++){
                    if (data.get(i).good_name.contains("面值1000元")) {
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fight_id", data.get(i).id);
                        mContext.startActivity(intent);
                        return;
                    }
                }
                break;
            default:
                break;
            }
        }
        
    }
    
}
