/*
 * Fetches one user's numbers for one round with getMoreFightNum, using the fight_id and user_id
 * extras. The reply fills a heading with the period, name and count, plus a list of the numbers. A
 * failed reply shows a toast and leaves both views empty.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

/**
 * The lottery numbers that one user (extra user_id) holds in one round (extra fight_id).
 */
public class DuoBaoNumActivity extends BaseVPBActivity {
	private TextView numTv, listTv;

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "夺宝号码");
		numTv = findViewById(R.id.duo_bao_num_tv);
		listTv = findViewById(R.id.duo_bao_num_list);
	}

	@Override
	protected void initData() {
		showProgressDialog();
		AppBo.newInstance(mContext).getMoreFightNum(new DataCallBack(),
				getIntent().getStringExtra("fight_id"), getIntent().getStringExtra("user_id"));
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (t.isSuccess()) {
				JSONObject obj = JSONObject.parseObject(t.getData());
				JSONArray nums = obj.getJSONArray("myFightList");
				StringBuilder sb = new StringBuilder();
				// Numbers are joined with four spaces, and the trim drops the last gap. For
				// example, two numbers give "10000001    10000002".
				for (int i = 0; i < nums.size(); i++) {
					sb.append(nums.getJSONObject(i).getString("fight_num")).append("    ");
				}
				// The count shown is the size of myFightList, so it always matches the numbers
				// listed.
				numTv.setText("[第" + obj.getString("good_period") + "期]" + obj.getString("good_name")
						+ "\n本期参与了" + nums.size() + "人次，夺宝号码：");
				listTv.setText(sb.toString().trim());
			} else {
				ToastUtil.showShort("数据请求失败");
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
	protected int getMainContentViewId() {
		return R.layout.act_duo_bao_num;
	}
}
