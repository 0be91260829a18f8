/*
 * Changes the user's phone number in two steps. The get-code button validates the number, stores
 * it in phone and asks AppBo for a code. When the reply status is "0", the 60-second TimeCount
 * starts; it locks that button and shows the seconds left. The confirm button re-reads the number
 * and the code, and requires that a code was requested for this same number. It then sends
 * updateUser for "user_tel". On success the number goes into MyApplication.user and the screen
 * closes; onDestroy cancels the timer.
 */
package com.oblerel.project.base.app.activity.tabfive.person;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.CommonUtils;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

/**
 * @Function: 修改手机号码
 */
public class UpdateTelActivity extends BaseVPBActivity {
    private EditText phoneEt,signEt; // 手机号和验证码输入框
    private Button getSignBtn, sureBtn;
    /**
     * The number from the last get-code click. It is compared at confirm time and written to the
     * shared user on success.
     */
    private String phone;
    /* 时间记录器 */
    private TimeCount time;

    @Override
    protected void initComponents() {
        phoneEt = findViewById(R.id.phone_number);
        signEt = findViewById(R.id.sign_number);
        getSignBtn = findViewById(R.id.get_sign);
        sureBtn = findViewById(R.id.verification);
        getSignBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This is assigned before validation, so even an invalid entry overwrites the
                // earlier value. The confirm checks still require a valid number equal to it.
                phone = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                } else if (!CommonUtils.isMobileNoValid(phone)) {
                    ToastUtil.showShort("手机号码格式错误");
                } else {
                    showProgressDialog("验证码获取中...");
                    AppBo.newInstance(mContext).getCode(new CodeCallBack(), phone, "3");
                }
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPhone = phoneEt.getText().toString().trim();
                String sign = signEt.getText().toString().trim();
                //手机号校验
                if (StringUtil.isEmpty(newPhone)) {
                    ToastUtil.showShort("请输入手机号");
                } else if (!CommonUtils.isMobileNoValid(newPhone)) {
                    ToastUtil.showShort("手机号码格式错误");
                } else if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请先获取验证码");
                } else if (StringUtil.isEmpty(sign)) {
                    ToastUtil.showShort("请输入验证码");
                } else if (!phone.equals(newPhone)) {
                    ToastUtil.showShort("验证码错误");
                } else {
                    showProgressDialog("操作中...");
                    // The code is not checked on the device; it is sent with the number, and the
                    // server's reply decides.
                    AppBo.newInstance(mContext).updateUser(new DataCallBack(), "user_tel", phone, "1", sign);
                }
            }
        });

    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "修改手机号码");
        // 60000 ms with 1000 ms ticks gives about 60 steps. The timer is built here but starts
        // only after a successful code request.
        time = new TimeCount(60000, 1000);

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_binding_account;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from changing the button after the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    /*验证码处理*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// time、间隔单位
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
        public void progress(Object... obj) {

        }

        @Override
        public void call(BaseResp t) {
            dismissProgressDialog();
           // Success is judged by the status string "0". A failed request never starts the timer,
           // so the button stays usable.
           if(t.getStatus().equals("0")){
               ToastUtil.showShort("验证码已发送到您的手机");
               time.start();
           }else{
               ToastUtil.showShort(t.getDesc());
           }
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
        }
    }
    private class DataCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void progress(Object... obj) {

        }

        @Override
        public void call(BaseResp t) {
            dismissProgressDialog();
            if(t.isSuccess()){
                ToastUtil.showShort("修改成功");
                // Saves phone, which the confirm checks made sure equals the number entered when
                // confirm was pressed.
                MyApplication.user.user_tel = phone;
                finish();
            }else{
                ToastUtil.showShort(t.getDesc());
            }
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
        }

    }
}
