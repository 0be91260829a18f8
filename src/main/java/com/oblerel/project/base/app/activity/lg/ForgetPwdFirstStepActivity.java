/*
 * Runs a phone-verification screen that either resets the password (act_type 0) or binds WeChat
 * (any other act_type), using a phone number, an SMS code and a new password. The get-code button
 * checks the phone number, requests a code through AppBo and, once the server accepts, starts a
 * 60-second countdown that keeps the button disabled. The next button checks every field in a
 * fixed order and sends phone, password and code to updateUserPassword. A response with status "0"
 * closes the screen. The type field chooses the wording of the title, dialogs and toasts, and
 * CodeCallBack relies on the timer that initData creates.
 */
package com.oblerel.project.base.app.activity.lg;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.CommonUtils;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

public class ForgetPwdFirstStepActivity extends BaseVPBActivity {
	private EditText phoneEt;
	private EditText signEt;
	private Button getSignBtn;
	private Button nextBtn;

	private EditText pwdEt;
	private EditText pwdConfirmEt;

	private String phone;
	private int type;

	private TimeCount time;

	@Override
	protected void initComponents() {
		// Defaults to 0 when the extra is absent, and only 0 selects the password-reset wording;
		// every other value selects the binding wording.
		type = getIntent().getIntExtra("act_type", 0);

		phoneEt = findViewById(R.id.phone_number);
		signEt = findViewById(R.id.sign_number);
		getSignBtn = findViewById(R.id.get_sign);
		nextBtn = findViewById(R.id.verification);
		pwdEt = findViewById(R.id.update_new_pwd1);
		pwdConfirmEt = findViewById(R.id.update_new_pwd2);

		// Gives early feedback when the field loses focus but blocks nothing, and an empty field
		// is skipped; the submit handler repeats the same length and format checks and is the one
		// that stops the request.
		pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String pwdStr = pwdEt.getText().toString().trim();
					if (!StringUtil.isEmpty(pwdStr)) {
						if (pwdStr.length() < 6) {
							ToastUtil.showShort("密码过于简单");
						} else if (!StringUtil.isPwdValid(pwdStr)) {
							ToastUtil.showShort("密码格式错误");
						}
					}
				}
			}
		});

		getSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field, but the submit handler reads phoneEt again instead of using
				// this value.
				phone = phoneEt.getText().toString().trim();
				if (StringUtil.isEmpty(phone)) {
					ToastUtil.showShort("请输入手机号");
				} else if (!CommonUtils.isMobileNoValid(phone)) {
					ToastUtil.showShort("手机号码格式错误");
				} else {
					showProgressDialog("验证码获取中...");
					AppBo.newInstance(mContext).getCode(new CodeCallBack(),
							phone, "2");
				}
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lastPhone = phoneEt.getText().toString().trim();
				String signStr = signEt.getText().toString().trim();

				String pwdStr = pwdEt.getText().toString().trim();
				String pwdConfirmStr = pwdConfirmEt.getText().toString().trim();
				// Only the first failing check shows a toast, so for a 5-character password with
				// an empty confirmation the user sees the "too simple" message, not the
				// confirmation prompt.
				if (StringUtil.isEmpty(lastPhone)) {
					ToastUtil.showShort("请输入手机号");
				} else if (!CommonUtils.isMobileNoValid(lastPhone)) {
					ToastUtil.showShort("手机号码格式错误");
				} else if (StringUtil.isEmpty(signStr)) {
					ToastUtil.showShort("请输入验证码");
				} else if (StringUtil.isEmpty(pwdStr)) {
					ToastUtil.showShort("请设置密码");
				} else if (pwdStr.length() < 6) {
					ToastUtil.showShort("密码过于简单");
				} else if (!StringUtil.isPwdValid(pwdStr)) {
					ToastUtil.showShort("密码格式错误");
				} else if (StringUtil.isEmpty(pwdConfirmStr)) {
					ToastUtil.showShort("请再次输入密码");
				} else if (!pwdStr.equals(pwdConfirmStr)) {
					ToastUtil.showShort("两次密码不一致");
				} else {
					if (type == 0) {
						showProgressDialog("密码修改中...");
					} else {
						showProgressDialog("绑定中...");
					}
					// The same request serves both modes; only the dialog text and the success
					// toast depend on type.
					AppBo.newInstance(mContext).updateUserPassword(
							new DataCallBack(), lastPhone, pwdStr, signStr);
				}
			}
		});
	}

	@Override
	protected void initData() {
		if (type == 0) {
			TopUtil.updateTitle(mActivity, R.id.top_title, "忘记密码");
		} else {
			TopUtil.updateTitle(mActivity, R.id.top_title, "绑定微信");
		}
		// Runs for 60000 ms with a tick every 1000 ms, and onTick shows whole seconds by integer
		// division, so 45300 ms left displays "45".
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_forget_pwd_first_step;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(final BaseResp response) {
			dismissProgressDialog();
			// Status "0" means success and closes the screen; any other status shows the server's
			// description and leaves the form open for another try.
			if (response.getStatus().equals("0")) {
				if (type == 0) {
					ToastUtil.showShort("密码修改成功");
				} else {
					ToastUtil.showShort("绑定成功");
				}
				finish();
			} else {
				ToastUtil.showShort(response.getDesc());
			}
		}

		@Override
		public void progress(Object... values) {

		}

		@Override
		public void onNetWorkError() {
			// A network failure only removes the dialog, with no message to the user.
			dismissProgressDialog();
		}
	}

	private class CodeCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(final BaseResp response) {
			dismissProgressDialog();
			if (response.getStatus().equals("0")) {
				ToastUtil.showShort("验证码已发送到您的手机");
				// The countdown starts only after the server accepts the request, so a failed
				// request leaves the button usable at once.
				time.start();
			} else {
				ToastUtil.showShort(response.getDesc());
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

	// Countdown that locks the verification code button until it runs out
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
			// Disabled again on every tick; only onFinish restores the label and clickability.
			getSignBtn.setClickable(false);
			getSignBtn.setText(millisUntilFinished / 1000 + "");
		}
	}
}
