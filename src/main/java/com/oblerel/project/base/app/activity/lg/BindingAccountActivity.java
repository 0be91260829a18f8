/*
 * Binds a phone number to a QQ or WeChat account. The first button checks the number and asks for
 * a code. CodeCallBack then starts the 60-second timer that locks that button. The second button
 * checks the number and code and calls otherUserFirstLogin. DataCallBack stores the returned user
 * and ends with RESULT_OK.
 */
package com.oblerel.project.base.app.activity.lg;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.CommonUtils;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.UserEntity;
import com.oblerel.ui.tools.TopUtil;

/**
 * 绑定手机号: after a QQ/WeChat login whose account has no phone, binds one with a code
 * (otherUserFirstLogin) and returns RESULT_OK with MyApplication.user.user_tel set.
 */
public class BindingAccountActivity extends BaseVPBActivity {
	private EditText phoneEt, signEt;
	private Button getSignBtn;
	/**
	 * Stored when verify is tapped and read in DataCallBack. user_tel therefore gets the number
	 * that was sent, even if the field changes during the request.
	 */
	private String phone;
	private TimeCount time;

	@Override
	protected void initComponents() {
		phoneEt = findViewById(R.id.phone_number);
		signEt = findViewById(R.id.sign_number);
		getSignBtn = findViewById(R.id.get_sign);
		getSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String p = phoneEt.getText().toString().trim();
				if (StringUtil.isEmpty(p)) {
					ToastUtil.showShort("请输入手机号");
				} else if (!CommonUtils.isMobileNoValid(p)) {
					ToastUtil.showShort("手机号码格式错误");
				} else {
					showProgressDialog("验证码获取中...");
					AppBo.newInstance(mContext).getCode(new CodeCallBack(), p, "3");
				}
			}
		});
		findViewById(R.id.verification).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = phoneEt.getText().toString().trim();
				String sign = signEt.getText().toString().trim();
				if (StringUtil.isEmpty(phone)) {
					ToastUtil.showShort("请输入手机号");
				} else if (!CommonUtils.isMobileNoValid(phone)) {
					ToastUtil.showShort("手机号码格式错误");
				} else if (StringUtil.isEmpty(sign)) {
					ToastUtil.showShort("请输入验证码");
				} else {
					showProgressDialog("绑定中...");
					AppBo.newInstance(mContext).otherUserFirstLogin(new DataCallBack(),
							MyApplication.oauthId, MyApplication.loginType, phone, sign);
				}
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "绑定手机号");
		// The timer lasts 60 s and ticks every second. It is started only by a successful code
		// request.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_binding_account;
	}

	/**
	 * While counting, the button cannot be clicked and shows the seconds left; for example, 59000
	 * ms shows "59". When it finishes, the label "获取" returns and clicks work again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getSignBtn.setText("获取");
			getSignBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getSignBtn.setClickable(false);
			getSignBtn.setText(millisUntilFinished / 1000 + "");
		}
	}

	private class CodeCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			// Status "0" counts as success for both requests here.
			if (t.getStatus().equals("0")) {
				ToastUtil.showShort("验证码已发送到您的手机");
				time.start();
			} else {
				ToastUtil.showShort(t.getDesc());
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

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (t.getStatus().equals("0")) {
				// The user object is replaced with the server's copy, and its phone is then set
				// from the bound number.
				MyApplication.user = JsonUtil.toObject(t.getData(), UserEntity.class);
				MyApplication.user.user_tel = phone;
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				ToastUtil.showShort(t.getDesc());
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
}
