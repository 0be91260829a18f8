/*
 * Registration screen that checks a phone number, SMS code and password on the device, then
 * registers the account and logs in with the same credentials. Tapping get-code sends a code
 * request, and only a successful reply starts a 60-second countdown that locks that button.
 * Tapping next sends the registration, and its callback chains straight into login using the phone
 * and password saved at that tap. A successful login stores the user in the application-wide field
 * and preferences, sends analytics events and closes the screen.
 */
package com.oblerel.project.base.app.activity.lg;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.CommonUtils;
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

public class RegistFirstStepActivity extends BaseVPBActivity {

    private Button getSignBtn;
    /**
     * Number read when get-code is tapped; the registration and login use lastPhone, read again at
     * submit.
     */
    private String phone;
    private Button nextBtn;
    private EditText phoneEt;
    private EditText signEt;
    /**
     * Created in initData and started only by CodeCallBack after the server accepts the code
     * request.
     */
    private TimeCount time;
    /**
     * Saved at submit so DataCallBack can log in with the exact phone and password that were
     * registered, even if the fields change while the request runs.
     */
    private String lastPhone;
    private EditText pwdET;
    private EditText recommendEt;
    private String pwdStr;
    private String recommendId;
    private EditText nickEt;
    private String nickName;
    private String signStr;

    @Override
    protected void initComponents() {
        phoneEt = findViewById(R.id.phone_number);
        signEt = findViewById(R.id.sign_number);
        getSignBtn = findViewById(R.id.get_sign);
        nextBtn = findViewById(R.id.verification);
        nickEt = findViewById(R.id.nick_name);
        pwdET = findViewById(R.id.login_pwd);
        recommendEt = findViewById(R.id.login_pwd_confirm);

        // Warns only when focus leaves a non-empty password field and blocks nothing; the next
        // button repeats the same length and format checks.
        pwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pwdStr = pwdET.getText().toString().trim();

                    if (!StringUtil.isEmpty(pwdStr)) {
                        // Length is checked first, so a 5-character password gets the too-simple
                        // toast and isPwdValid is not called for it.
                        if (pwdStr.length() < 6) {
                            ToastUtil.showShort("密码过于简单");
                        } else {
                            if (!StringUtil.isPwdValid(pwdStr)) {
                                ToastUtil.showShort("密码格式错误");
                            }
                        }
                    }
                }

            }
        });

        getSignBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                phone = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                } else if (!CommonUtils.isMobileNoValid(phone)) {
                    ToastUtil.showShort("手机号码格式错误");
                } else {
                    showProgressDialog("验证码获取中...");
                    AppBo.newInstance(mContext).getCode(new CodeCallBack(), phone, "1");
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lastPhone = phoneEt.getText().toString().trim();
                nickName = nickEt.getText().toString().trim();
                pwdStr = pwdET.getText().toString().trim();
                recommendId = recommendEt.getText().toString().trim();
                signStr = signEt.getText().toString().trim();

                // Checks run in order and only the first failure is shown; for example, a valid
                // phone with an empty code field stops at the code prompt, before the password is
                // looked at.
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
                } else {
                    // The channel and the AdType string resource go to addUser with the form
                    // values; the recommend field may be empty and is not checked.
                    String channelId = ChannelUitl.getChannel(RegistFirstStepActivity.this);

                    // Dismissed by DataCallBack on both a reply and a network error.
                    showProgressDialog("注册中...");
                    AppBo.newInstance(mContext).addUser(new DataCallBack(), lastPhone, pwdStr, recommendId, signStr, getString(R.string.AdType), channelId);

                }
            }
        });

    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "注册账号");
        // Runs for 60000 ms with a tick each 1000 ms; onTick shows whole seconds by integer
        // division, so 59400 ms left shows 59.
        time = new TimeCount(60000, 1000);
    }

    /**
     * Keeps the get-code button unclickable and showing the remaining seconds, then restores its
     * label and clickability when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSignBtn.setText("获取验证码");
            getSignBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSignBtn.setClickable(false);
            getSignBtn.setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_regist_first_step;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick writes to the button after the screen is destroyed.
        time.cancel();
        super.onDestroy();
    }

    private class CheckCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void onNetWorkError() {
        }


        @Override
        public void call(BaseResp response) {

            if (response.getStatus().equals("0")) {
                JSONObject obj = JSONObject.parseObject(response.getData());
                if (!obj.getString("is_has").equals("n")) {
                    dismissProgressDialog();
                    ToastUtil.showShort("该昵称已存在");
                }
            } else {
                dismissProgressDialog();
                ToastUtil.showShort("注册失败");
            }

        }

    }

    /**
     * Closes the progress dialog in every outcome; when status is not "0" the server's desc is
     * shown and the timer is not started, so the button stays usable for another try.
     */
    private class CodeCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
        }


        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            if (response.getStatus().equals("0")) {
                ToastUtil.showShort("验证码已下发到您的手机");
                time.start();
            } else {
                ToastUtil.showShort(response.getDesc());
            }

        }

    }

    /**
     * On status "0" the registering dialog is swapped for a logging-in dialog and login starts at
     * once, so the user does not have to sign in separately.
     */
    private class DataCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
        }


        @Override
        public void call(BaseResp response) {

            dismissProgressDialog();
            if (response.getStatus().equals("0")) {
                ToastUtil.showShort("注册成功");
                showProgressDialog("登录中...");

                // Reuses the values saved at submit, not the current field contents.
                AppBo.newInstance(mContext).userLogin(new LoginCallBack(), lastPhone, pwdStr);

            } else {
                ToastUtil.showShort(response.getDesc());
            }

        }

    }

    private class LoginCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
        }


        /**
         * Closes the dialog first; on a non-"0" status only the server's desc is shown and the
         * screen stays open.
         */
        @Override
        public void call(BaseResp response) {

            dismissProgressDialog();
            if (response.getStatus().equals("0")) {
                // The parsed user becomes the application-wide current user before the loginType
                // check runs.
                MyApplication.user = JsonUtil.toObject(response.getData(), UserEntity.class);
                // Preferences, UI refresh, analytics and finish run only when loginType is empty;
                // otherwise the user is set but the screen stays open with no success toast.
                if (StringUtil.isEmpty(MyApplication.loginType)) {
                    // Keeps the phone as the saved account and sets type and password to empty
                    // strings.
                    SharedPreferencesUtil.setValue(mContext, "app_type", "");
                    SharedPreferencesUtil.setValue(getApplicationContext(), "app_acount", lastPhone);
                    SharedPreferencesUtil.setValue(getApplicationContext(), "app_pwd", "");
                    // Tells registered listeners to redraw user-dependent views now that the user
                    // is set.
                    RefreshUserUIMsgMgr.newInstance().notifyDataSetChanged();
                    MobclickAgent.onProfileSignIn(MyApplication.user.id);
                    ToastUtil.showShort("登录成功");

                    // Two events carry the same user id, so one registration also counts as a
                    // login in analytics.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userid", MyApplication.user.id);
                    MobclickAgent.onEvent(mContext, "__register", map);

                    Map<String, String> login = new HashMap<String, String>();
                    login.put("userid", MyApplication.user.id);
                    MobclickAgent.onEvent(mContext, "__login", login);


                    finish();
                }
            } else {
                ToastUtil.showShort(response.getDesc());
            }

        }

    }

}
