/*
 * Handles a top-up. initData loads the offered payment types and the balance records. A pay tap
 * checks the input and calls genOrder. OrderCallBack sends the trade number to WeChat or Alipay,
 * depending on the checked button. PayCallBack then refreshes the user info and opens the result
 * page. The progress dialog stays up from the tap until a failure, a network error or the payment
 * reply.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.adapter.ChongZhiHistoryAdapter;
import com.oblerel.project.base.app.activity.tabfour.ChongzhiResultActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshUserMsgMgr;
import com.oblerel.project.base.entity.CZHEntity;
import com.oblerel.project.base.entity.PayTypeEntity;
import com.oblerel.ui.tools.TopUtil;

/**
 * 充值: an amount (preset by the String extra "price"), WeChat Pay or Alipay, the order (genOrder)
 * sent to the chosen one, the result page once paid, and the balance records below.
 */
public class ChongZhiMainActivity extends BaseVPBActivity {
	private EditText moneyEt;
	private RadioGroup typeRg;
	private ChongZhiHistoryAdapter adapter;
	/**
	 * Set at the pay tap and reused in OrderCallBack, so the order's amount and description match
	 * what was submitted.
	 */
	private String money;

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "充值");
		moneyEt = findViewById(R.id.et_money);
		typeRg = findViewById(R.id.chongzhi_types);
		adapter = new ChongZhiHistoryAdapter(mContext);
		((ListView) findViewById(R.id.lsv_common)).setAdapter(adapter);
		String price = getIntent().getStringExtra("price");
		moneyEt.setText(price == null ? "" : price);
		findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				money = moneyEt.getText().toString().trim();
				// An empty amount and an amount of zero or less are both rejected.
				if (StringUtil.isEmpty(money) || Integer.parseInt(money) <= 0) {
					ToastUtil.showShort("请输入充值金额");
				} else if (typeRg.getCheckedRadioButtonId() == -1) {
					ToastUtil.showShort("请选择支付方式");
				} else {
					showProgressDialog("支付中...");
					// A top-up order carries no goods; WeChat counts in fen.
					AppBo.newInstance(mContext).genOrder(new OrderCallBack(), Integer.parseInt(money) * 100 + "", "", "", "1", money);
				}
			}
		});
	}

	@Override
	protected void initData() {
		AppBo.newInstance(mContext).getPayTypeList(new TypeCallBack());
		// Only the first page of records is requested, and it is appended to the adapter.
		AppBo.newInstance(mContext).getScoreOrMoneyHistoryList(new HistoryCallBack(), MyApplication.user.id, "2", 1);
	}

	/**
	 * Shared by the four callbacks. A network error at any step closes the progress dialog.
	 */
	private abstract class CallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}

	private class TypeCallBack extends CallBack {
		@Override
		public void call(BaseResp t) {
			if (t.isSuccess()) {
				for (PayTypeEntity type : JSONArray.parseArray(JSONObject.parseObject(t.getData()).getString("payTypeList"), PayTypeEntity.class)) {
					// The balance cannot top itself up: only the outside payments are offered.
					if ("y".equals(type.type_status) && (type.type_name.contains("微信") || type.type_name.contains("支付宝"))) {
						RadioButton rb = new RadioButton(ChongZhiMainActivity.this);
						rb.setText(type.type_name);
						typeRg.addView(rb);
					}
				}
				// The first option is checked ahead of time. If no type qualifies, the group stays
				// empty and a pay tap asks the user to choose one.
				if (typeRg.getChildCount() > 0) {
					((RadioButton) typeRg.getChildAt(0)).setChecked(true);
				}
			}
		}
	}

	private class OrderCallBack extends CallBack {
		@Override
		public void call(BaseResp t) {
			if (!t.isSuccess()) {
				dismissProgressDialog();
				ToastUtil.showShort(t.getDesc());
				return;
			}
			String no = JSONObject.parseObject(t.getData()).getString("out_trade_no");
			// The branch follows the checked button's text: 微信 means WeChat, and anything else
			// means Alipay.
			RadioButton rb = typeRg.findViewById(typeRg.getCheckedRadioButtonId());
			if (rb.getText().toString().contains("微信")) {
				// The amount goes in fen. For example, money "50" is sent as "5000".
				AppBo.newInstance(mContext).unifiedorder(new PayCallBack(), "余额充值", "充值" + money + "元", no,
						Integer.parseInt(money) * 100 + "", "127.0.0.1");
			} else {
				AppBo.newInstance(mContext).apayUnifiedorder(new PayCallBack(), no);
			}
		}
	}

	private class PayCallBack extends CallBack {
		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (t.isSuccess()) {
				// Notifying this manager lets other screens reload the user's balance.
				RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
				startActivity(new Intent(ChongZhiMainActivity.this, ChongzhiResultActivity.class));
				finish();
			} else {
				ToastUtil.showShort(t.getDesc());
			}
		}
	}

	private class HistoryCallBack extends CallBack {
		@Override
		public void call(BaseResp t) {
			if (t.isSuccess()) {
				adapter.getItemList().addAll(JSONArray.parseArray(JSONObject.parseObject(t.getData()).getString("historyList"), CZHEntity.class));
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_chong_zhi_main;
	}
}
