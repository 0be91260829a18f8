/*
 * Saves the user's Alipay account and real name through two updateUser requests in a row, never
 * both at once. A click checks that both fields are filled and starts the payment_id request. The
 * success callback copies the account into MyApplication.user and starts the payment_name request,
 * built with last set to true. The second success stores the name, shows 绑定成功 and closes the
 * screen. If the second request fails, the account is already saved on the server and in
 * MyApplication.user, but the name is not.
 */
package com.oblerel.project.base.app.activity.tabfive.person;

import android.view.View;
import android.widget.EditText;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

/**
 * 绑定支付宝: saves the user's Alipay account and name (payment_id, payment_name) with updateUser.
 */
public class BindAlipayActivity extends BaseVPBActivity {
	private EditText accountEt, nameEt;
	/**
	 * Captured on each click and read later by the callbacks, so both requests send the text shown
	 * when the button was pressed.
	 */
	private String account, name;

	@Override
	protected void initComponents() {
		accountEt = findViewById(R.id.et_account);
		nameEt = findViewById(R.id.et_name);
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				account = accountEt.getText().toString().trim();
				name = nameEt.getText().toString().trim();
				if (StringUtil.isEmpty(account)) {
					ToastUtil.showShort("请输入支付宝账号");
				} else if (StringUtil.isEmpty(name)) {
					ToastUtil.showShort("请输入真实姓名");
				} else {
					showProgressDialog("提交中...");
					AppBo.newInstance(mContext).updateUser(new DataCallBack(false), "payment_id", account, "1");
				}
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "绑定支付宝");
		// initData runs after initComponents, so the fields exist here and start out filled with
		// the values already bound.
		accountEt.setText(MyApplication.user.payment_id);
		nameEt.setText(MyApplication.user.payment_name);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_bind_alipay;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		/**
		 * Marks which request this callback answers: false for payment_id, which then triggers the
		 * payment_name request; true for payment_name, which ends the flow.
		 */
		private boolean last;

		DataCallBack(boolean last) {
			this.last = last;
		}

		@Override
		public void call(BaseResp t) {
			if (!t.isSuccess()) {
				dismissProgressDialog();
				ToastUtil.showShort(t.getDesc());
			} else if (!last) {
				MyApplication.user.payment_id = account;
				AppBo.newInstance(mContext).updateUser(new DataCallBack(true), "payment_name", name, "1");
			} else {
				dismissProgressDialog();
				MyApplication.user.payment_name = name;
				ToastUtil.showShort("绑定成功");
				finish();
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			// Only closes the dialog: no message is shown, and the user has to press the button
			// again.
			dismissProgressDialog();
		}
	}
}
