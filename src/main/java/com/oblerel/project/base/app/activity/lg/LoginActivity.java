/*
 * Logs users in either with account and password or through QQ or WeChat authorization via
 * ShareSDK. The password path calls userLogin directly. The third-party path registers paListener,
 * which forwards each authorization result to handler; handleMessage then copies the platform's
 * user id, name and icon into MyApplication statics and calls otherAddUser. Both paths end in
 * LoginCallBack, which parses the user into MyApplication.user, saves account details to shared
 * preferences, refreshes user UI through RefreshUserUIMsgMgr and finishes with RESULT_OK. A
 * third-party user with no phone number is sent to BindingAccountActivity and completes in
 * onActivityResult. MyApplication.loginType tells the paths apart (empty means password login),
 * and onDestroy clears it together with the oauth statics.
 */
package com.oblerel.project.base.app.activity.lg;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshUserUIMsgMgr;
import com.oblerel.project.base.entity.UserEntity;
import com.oblerel.project.base.utils.ChannelUitl;
import com.oblerel.ui.tools.TopUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseVPBActivity implements View.OnClickListener,
		Handler.Callback {
	/**
	 * Message codes that paListener sends and handleMessage switches on.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	private EditText loginPhone;
	private EditText loginPwd;
	private TextView forgetPwd;

	private TextView fastRegist;

	private ImageView deletePhone;
	private ImageView weiXinLogin;
	private ImageView qqLogin;

	private Handler handler;
	/**
	 * Prefilled from preferences after a password login and overwritten on each login click;
	 * userName is what LoginCallBack saves as app_acount.
	 */
	String userName;
	String pwd;

	@Override
	protected void initData() {
		// An empty app_type means the last saved login used a password, because LoginCallBack
		// writes "" there; after a QQ or WeChat login the fields are not prefilled. A password
		// login saves app_pwd as "", so only the account comes back.
		String type = SharedPreferencesUtil.getValue(getApplicationContext(),
				"app_type", "");
		if (StringUtil.isEmpty(type)) {
			userName = SharedPreferencesUtil.getValue(getApplicationContext(),
					"app_acount", "");
			pwd = SharedPreferencesUtil.getValue(getApplicationContext(),
					"app_pwd", "");
			loginPhone.setText(userName);
			loginPwd.setText(pwd);
		}
		// paListener posts through this handler, so it has to exist before any third-party button
		// is clicked.
		handler = new Handler(this);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_login;
	}

	private TextView topRight;

	private Button login;

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "登录");
		topRight = findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("绑定微信");
		topRight.setOnClickListener(this);

		login = findViewById(R.id.login);
		login.setOnClickListener(this);

		loginPhone = findViewById(R.id.login_phone);
		loginPwd = findViewById(R.id.login_pwd);
		forgetPwd = findViewById(R.id.forget_pwd);
		forgetPwd.setOnClickListener(this);

		fastRegist = findViewById(R.id.fast_register);
		fastRegist.setOnClickListener(this);

		deletePhone = findViewById(R.id.delete_phone);
		loginPhone.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the phone field has text.
				if (TextUtils.isEmpty(s)) {
					deletePhone.setVisibility(View.GONE);
				} else {
					deletePhone.setVisibility(View.VISIBLE);
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});

		deletePhone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clears the password along with the account.
				loginPhone.setText("");
				loginPwd.setText("");
			}
		});
		qqLogin = findViewById(R.id.qq_login);
		weiXinLogin = findViewById(R.id.weixin_login);
		qqLogin.setOnClickListener(this);
		weiXinLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login) {
			userName = loginPhone.getText().toString().trim();
			pwd = loginPwd.getText().toString().trim();
			if (StringUtil.isEmpty(userName)) {
				ToastUtil.showShort("请输入账号");
			} else if (StringUtil.isEmpty(pwd)) {
				ToastUtil.showShort("请输入密码");
			} else {
				showProgressDialog("登录中...");
				AppBo.newInstance(mContext).userLogin(new LoginCallBack(),
						userName, pwd);
			}
		} else if (id == R.id.forget_pwd) {
			// The password is cleared before the reset screen opens in reset mode (act_type 0);
			// this screen stays on the back stack.
			loginPwd.setText("");
			Intent intent = new Intent(this, ForgetPwdFirstStepActivity.class);
			intent.putExtra("act_type", 0);
			startActivity(intent);
		} else if (id == R.id.fast_register) {
			Intent intent = new Intent(this, RegistFirstStepActivity.class);
			startActivity(intent);
			// Unlike forgot-password, registration closes the login screen.
			finish();
		} else if (id == R.id.qq_login) {
			showProgressDialog();
			// Set before authorization, so LoginCallBack takes the third-party branch and
			// handleMessage can pass the type to otherAddUser.
			MyApplication.loginType = "qq";
			ShareSDK.initSDK(mContext);
			Platform qqbo = ShareSDK.getPlatform(mContext, QZone.NAME);
			// Removes any saved QQ authorization, so showUser asks again instead of reusing it.
			if (qqbo.isValid()) {
				qqbo.removeAccount();
			}
			qqbo.setPlatformActionListener(paListener);
			qqbo.showUser(null);
		} else if (id == R.id.weixin_login) {
			showProgressDialog();
			// If authorization is still pending after 10 seconds, open WeChat directly
			timeHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Acts only while the progress dialog is still up; handleMessage dismisses it
					// on any authorization result.
					if (mProgress != null) {
						if (mProgress.isShowing()) {
							mProgress.dismiss();
							ToastUtil.showShort("微信登录失败，正在为您打开微信");
							try {
								// getLaunchIntentForPackage returns null when the package is
								// missing; any failure to launch lands in the catch and shows the
								// install prompt.
								Intent i = getPackageManager()
										.getLaunchIntentForPackage(
												"com.tencent.mm");
								startActivity(i);
							} catch (Exception e) {
								ToastUtil.showShort("请安装最新版微信~");
							}
						}
					}
				}
			}, 10000);
			MyApplication.loginType = "weixin";
			ShareSDK.initSDK(mContext);
			Platform wxbo = ShareSDK.getPlatform(mContext, Wechat.NAME);
			wxbo.setPlatformActionListener(paListener);
			wxbo.SSOSetting(true);
			wxbo.showUser(null);
		} else if (id == R.id.top_right_title) {
			// Binding WeChat reuses the forgot-password screen with act_type 1.
			Intent intent = new Intent(this, ForgetPwdFirstStepActivity.class);
			intent.putExtra("act_type", 1);
			startActivity(intent);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every result first removes the dialog shown when the QQ or WeChat button was clicked.
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			if (MyApplication.loginType.equals("weixin")) {
				ToastUtil.showShort("授权失败,正在为您开启微信");
				try {
					Intent i = getPackageManager().getLaunchIntentForPackage(
							"com.tencent.mm");
					startActivity(i);
				} catch (Exception e) {
					ToastUtil.showShort("请安装最新版微信~");
				}
			} else {
				Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
			}

		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 授权成功
			Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
			// The payload layout is set in paListener.onComplete: index 0 is the platform name and
			// index 1 is the result map.
			Object[] objs = (Object[]) msg.obj;
			String platformName = (String) objs[0];
			@SuppressWarnings("unchecked")
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];

			// The user id, name and icon come from the platform's stored data and are kept in
			// MyApplication statics until a successful login saves them to preferences.
			Platform platform = ShareSDK.getPlatform(platformName);
			if (platform != null) {
				MyApplication.oauthId = platform.getDb().getUserId();
				MyApplication.oauthName = platform.getDb().getUserName();
				MyApplication.oauthPic = platform.getDb().getUserIcon();

				// 请求数据
				showProgressDialog("登录中...");
				String channel = ChannelUitl.getChannel(this);
				// Shares LoginCallBack with password login; the non-empty loginType sends the
				// response into its third-party branch.
				AppBo.newInstance(mContext).otherAddUser(new LoginCallBack(),
						MyApplication.oauthId, MyApplication.oauthName,
						MyApplication.oauthPic, MyApplication.loginType,
						this.getString(R.string.AdType), channel);
			}

		}
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for
		// this plain Handler.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from phone number binding after a third-party login
		if (requestCode == 65 && resultCode == Activity.RESULT_OK) {
			// Succeeds only if MyApplication.user now has a phone number; otherwise the login
			// counts as failed and the user object is dropped.
			if (!StringUtil.isEmpty(MyApplication.user.user_tel)) {
				// Stores the same values as the bound third-party branch of LoginCallBack:
				// app_acount holds the oauth id, app_pwd the oauth name and app_header the icon.
				SharedPreferencesUtil.setValue(mContext, "app_type",
						MyApplication.loginType);
				SharedPreferencesUtil.setValue(getApplicationContext(),
						"app_acount", MyApplication.oauthId);
				SharedPreferencesUtil.setValue(getApplicationContext(),
						"app_pwd", MyApplication.oauthName);
				SharedPreferencesUtil.setValue(getApplicationContext(),
						"app_header", MyApplication.oauthPic);
				RefreshUserUIMsgMgr.newInstance().notifyDataSetChanged();
				MobclickAgent.onProfileSignIn(MyApplication.user.id);
				ToastUtil.showShort("登录成功");

				SharedPreferencesUtil.setValue(mContext, "user_id",
						MyApplication.user.id);

				Map<String, String> loginMap = new HashMap<String, String>();
				loginMap.put("userid", MyApplication.user.id);
				MobclickAgent.onEvent(mContext, "__login", loginMap);

				setResult(Activity.RESULT_OK);
				finish();
			} else {
				ToastUtil.showShort("登录失败");
				MyApplication.user = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removes a dialog that may still be up after the user left for QQ or WeChat, both when
		// the screen stops and when it comes back.
		dismissProgressDialog();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dismissProgressDialog();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the statics makes the next login screen start with an empty loginType, which
		// LoginCallBack treats as a password login.
		MyApplication.oauthPic = "";
		MyApplication.oauthId = "";
		MyApplication.oauthName = "";
		MyApplication.loginType = "";
	}

	private class LoginCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(final BaseResp response) {
			dismissProgressDialog();
			if (response.getStatus().equals("0")) {
				// The parsed user is shared through MyApplication, and onActivityResult reads it
				// after phone binding.
				MyApplication.user = JsonUtil.toObject(response.getData(),
						UserEntity.class);
				Map<String, String> loginMap = new HashMap<String, String>();
				loginMap.put("userid", MyApplication.user.id);
				MobclickAgent.onEvent(mContext, "__login", loginMap);

				// 密码登录
				if (StringUtil.isEmpty(MyApplication.loginType)) {
					// A password login saves the account but an empty password and app_type, which
					// controls the prefill in initData.
					SharedPreferencesUtil.setValue(mContext, "app_type", "");
					SharedPreferencesUtil.setValue(getApplicationContext(),
							"app_acount", userName);
					SharedPreferencesUtil.setValue(getApplicationContext(),
							"app_pwd", "");
					RefreshUserUIMsgMgr.newInstance().notifyDataSetChanged();
					MobclickAgent.onProfileSignIn(MyApplication.user.id);
					ToastUtil.showShort("登录成功");

					SharedPreferencesUtil.setValue(mContext, "user_id",
							MyApplication.user.id);

					setResult(Activity.RESULT_OK);
					finish();
				} else {
					// 第三方登录
					// 是否绑定手机号
					if (StringUtil.isEmpty(MyApplication.user.user_tel)) {
						ToastUtil.showShort("请绑定手机号");
						Intent intent = new Intent(LoginActivity.this,
								BindingAccountActivity.class);
						startActivityForResult(intent, 65);
					} else {
						SharedPreferencesUtil.setValue(mContext, "app_type",
								MyApplication.loginType);
						SharedPreferencesUtil.setValue(getApplicationContext(),
								"app_acount", MyApplication.oauthId);
						SharedPreferencesUtil.setValue(getApplicationContext(),
								"app_pwd", MyApplication.oauthName);
						SharedPreferencesUtil.setValue(getApplicationContext(),
								"app_header", MyApplication.oauthPic);
						RefreshUserUIMsgMgr.newInstance()
								.notifyDataSetChanged();
						MobclickAgent.onProfileSignIn(MyApplication.user.id);
						ToastUtil.showShort("登录成功");

						SharedPreferencesUtil.setValue(mContext, "user_id",
								MyApplication.user.id);

						setResult(Activity.RESULT_OK);
						finish();
					}
				}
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

	private Handler timeHandler = new Handler();

	/**
	 * Handles no UI itself: each outcome is turned into a message for handler, and onComplete also
	 * passes the platform name and result map.
	 */
	private PlatformActionListener paListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			// 错误状态时执行
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// 成功状态时执行
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消状态时执行
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	};
}
