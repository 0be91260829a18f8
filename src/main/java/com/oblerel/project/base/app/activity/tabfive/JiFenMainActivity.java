/*
 * Shows one screen of points data picked by the launch extra: either a numbered ranking or a list
 * of exchange offers, both built from the same getExchangeData reply. initData sets the mode and
 * calls load. DataCallBack stores the parsed reply in data, and show rebuilds rows, which backs
 * the ArrayAdapter. In exchange mode a tap reads the offer at the same position from options and
 * sends exchangeInMoney. On success ExchangeCallBack notifies RefreshUserMsgMgr and calls load
 * again, so the score and the list pick up the new balance.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshUserMsgMgr;
import com.oblerel.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分: jifen_type 0 shows the points ranking, 1 the exchange of points into balance. Both come
 * from getExchangeData; tapping an exchange option spends its points with exchangeInMoney.
 */
public class JiFenMainActivity extends BaseVPBActivity {

	private TextView scoreTv;
	/**
	 * Parsed reply of the last successful getExchangeData, null until one succeeds. A later failed
	 * reply leaves the previous value in place, so show redraws the old data.
	 */
	private JSONObject data;
	/**
	 * Exchange offers in the same order as rows in exchange mode, so a list position indexes
	 * straight into this array. show replaces it on every run.
	 */
	private JSONArray options = new JSONArray();
	/**
	 * The adapter wraps this list, so it is cleared and refilled in place and never swapped for a
	 * new list.
	 */
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private boolean exchange;

	@Override
	protected void initComponents() {
		scoreTv = findViewById(R.id.tv_score);
		ListView listView = findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps do nothing in ranking mode. In exchange mode rows and options share
				// indices, so position 2 is the third offer.
				if (exchange) {
					JSONObject option = options.getJSONObject(position);
					showProgressDialog();
					AppBo.newInstance(mContext).exchangeInMoney(new ExchangeCallBack(),
							option.getString("exchange_type"), option.getString("pay_score"));
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Any value other than 1 gives ranking mode, including a missing extra, which reads as 0.
		exchange = getIntent().getIntExtra("jifen_type", 0) == 1;
		TopUtil.updateTitle(mActivity, R.id.top_title, exchange ? "消费兑换" : "积分排行榜");
		load();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_ji_fen_main;
	}

	private void load() {
		showProgressDialog();
		AppBo.newInstance(mContext).getExchangeData(new DataCallBack());
	}

	/** Fills the list with the ranking or the exchange options. */
	private void show() {
		rows.clear();
		if (data != null) {
			scoreTv.setText("我的积分：" + data.getString("user_score"));
			JSONArray ranking = data.getJSONArray("rankList");
			// Overwritten on every show, even in ranking mode, and null when the reply has no
			// exchangeList.
			options = data.getJSONArray("exchangeList");
			if (exchange && options != null) {
				for (int i = 0; i < options.size(); i++) {
					rows.add(options.getJSONObject(i).getString("pay_score") + "积分兑换" + options.getJSONObject(i).getString("money") + "元");
				}
			} else if (ranking != null) {
				for (int i = 0; i < ranking.size(); i++) {
					// Ranks start at 1, so the first entry reads "1. " followed by the nick name
					// and the total score.
					rows.add((i + 1) + ". " + ranking.getJSONObject(i).getString("nick_name") + "    " + ranking.getJSONObject(i).getString("user_score_all") + "积分");
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				data = JSONObject.parseObject(resp.getData());
			} else {
				ToastUtil.showShort("数据加载失败");
			}
			// Runs on failure too. If data is still null, this only empties the list.
			show();
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void progress(Object... obj) {
		}
	}

	private class ExchangeCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			ToastUtil.showShort(resp.getDesc());
			if (resp.isSuccess()) {
				RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
				// Reloading shows the remaining score after the points were spent.
				load();
			}
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void progress(Object... obj) {
		}
	}
}
