/*
 * Settings screen that toggles push delivery and push sound, checks for a newer app version, opens
 * the suggestion, about and disclaimer screens, and logs out. Both toggles are saved under IS_PUSH
 * and IS_SOUND, which default to true, and initData reads them to set each icon on open. The sound
 * setting is applied by changing one shared notification builder and registering it again under id
 * 101. A single onClick picks the action by view id, and the version check continues in
 * VersionCallBack, which can open the download link through UpdateVersion.
 */
package com.oblerel.project.base.app.activity.setting;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.AppHelper;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.ModelA2MainActivity;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.AlertBaseHelper;
import com.oblerel.ui.tools.TopUtil;

public class AppSettingMainActivity extends BaseVPBActivity implements View.OnClickListener {

    private ImageView pushIv;
    private ImageView pushSoundIv;
    private View checkVersion;
    private View suggest;
    private View aboutUs;
    private TextView version;
    private Button logoutBtn;
    /**
     * In-memory copies of the saved switches; initData replaces these defaults with the stored
     * values.
     */
    private boolean flagPush = true;
    private boolean flagSound = true;
    /**
     * One builder is reused and its fields are overwritten before each registration, so the last
     * registration decides sound or silence.
     */
    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);

    @Override
    protected void initComponents() {
        pushIv = findViewById(R.id.set_push_iv);
        pushSoundIv = findViewById(R.id.set_push_sound_iv);
        checkVersion = findViewById(R.id.set_update_btn);
        suggest = findViewById(R.id.set_suggestion_btn);
        aboutUs = findViewById(R.id.set_about_btn);
        version = findViewById(R.id.setting_version);
        version.setText("当前版本（" + AppHelper.getVersionName(mContext) + "）");
        logoutBtn = findViewById(R.id.login_out);

        findViewById(R.id.no_question_btn).setOnClickListener(this);
        pushIv.setOnClickListener(this);
        pushSoundIv.setOnClickListener(this);
        checkVersion.setOnClickListener(this);
        suggest.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "设置");
        flagPush = SharedPreferencesUtil.getBoolean(mContext, "IS_PUSH", true);
        // Only the icon is set here; the push service is stopped or resumed only when the switch
        // is tapped.
        if (flagPush) {
            pushIv.setBackgroundResource(R.drawable.turn_on);
        } else {
            pushIv.setBackgroundResource(R.drawable.ture_off);
        }
        flagSound = SharedPreferencesUtil.getBoolean(mContext, "IS_SOUND", true);
        // Both branches set the same icon and auto-cancel flag and differ only in whether
        // DEFAULT_SOUND is added to vibration.
        if (flagSound) {
            builder.statusBarDrawable = R.drawable.ic_launcher;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置自动清除
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            JPushInterface.setPushNotificationBuilder(101, builder);
            pushSoundIv.setBackgroundResource(R.drawable.turn_on);
        } else {
            builder.statusBarDrawable = R.drawable.ic_launcher;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置自动清除
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
            JPushInterface.setPushNotificationBuilder(101, builder);
            pushSoundIv.setBackgroundResource(R.drawable.ture_off);
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.act_app_setting_main;
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.set_push_iv) {
            // Each toggle flips the flag, updates the icon, saves the new value and then stops or
            // resumes push on the application context.
            if (flagPush) {
                flagPush = false;
                pushIv.setBackgroundResource(R.drawable.ture_off);
                SharedPreferencesUtil.setBoolean(mContext, "IS_PUSH", flagPush);
                JPushInterface.stopPush(getApplicationContext());
                ToastUtil.showShort("已关闭推送");
            } else {
                flagPush = true;
                pushIv.setBackgroundResource(R.drawable.turn_on);
                SharedPreferencesUtil.setBoolean(mContext, "IS_PUSH", flagPush);
                JPushInterface.resumePush(getApplicationContext());
                ToastUtil.showShort("推送已开启");
            }

        } else if (i == R.id.set_push_sound_iv) {
            // Builds the same two builder configurations as initData, so the on-tap and on-open
            // settings match.
            if (flagSound) {
                flagSound = false;
                pushSoundIv.setBackgroundResource(R.drawable.ture_off);
                SharedPreferencesUtil.setBoolean(mContext, "IS_SOUND", flagSound);
                builder.statusBarDrawable = R.drawable.ic_launcher;
                builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置自动清除
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
                JPushInterface.setPushNotificationBuilder(101, builder);
                ToastUtil.showShort("已关闭声音");
            } else {
                flagSound = true;
                pushSoundIv.setBackgroundResource(R.drawable.turn_on);
                SharedPreferencesUtil.setBoolean(mContext, "IS_SOUND", flagSound);
                builder.statusBarDrawable = R.drawable.ic_launcher;
                builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置自动清除
                builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                JPushInterface.setPushNotificationBuilder(101, builder);
                ToastUtil.showShort("声音已开启");
            }

        } else if (i == R.id.set_update_btn) {
            // The dialog is dismissed by VersionCallBack after either a reply or a network error.
            showProgressDialog();
            AppBo.newInstance(mContext).getNewVersion(new VersionCallBack());

        } else if (i == R.id.set_suggestion_btn) {
            Intent intent = new Intent(this, SuggestionActivity.class);
            startActivity(intent);

        } else if (i == R.id.set_about_btn) {
            Intent intent = new Intent(this, AboutUsToWebActivity.class);
            startActivity(intent);

        } else if (i == R.id.no_question_btn) {
            Intent intent = new Intent(this, DisclaimerActivity.class);
            startActivity(intent);

        } else if (i == R.id.login_out) {

            // Logout runs only from the confirm button of this dialog.
            AlertBaseHelper.showConfirm(mActivity, "提示", "确认退出登录？", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the in-memory user and the saved type, password, account and header
                    // values.
                    MyApplication.user = null;
                    SharedPreferencesUtil.setValue(getApplicationContext(), "app_type", "");
                    SharedPreferencesUtil.setValue(getApplicationContext(), "app_pwd", "");
                    SharedPreferencesUtil.setValue(getApplicationContext(), "app_acount", "");
                    SharedPreferencesUtil.setValue(getApplicationContext(), "app_header", "");
                    MobclickAgent.onProfileSignOff();
                    Intent intent = new Intent(AppSettingMainActivity.this, ModelA2MainActivity.class);
                    // CLEAR_TASK with NEW_TASK starts the main screen in a fresh task, so back
                    // does not return to settings as the logged-out user.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });

        }
    }

    private class VersionCallBack implements HttpCallBack<BaseResp> {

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

            // Treats the reply as good when either isSuccess is true or the status is "0".
            if (response.isSuccess() || response.getStatus().equals("0")) {
                JSONObject obj = JSONObject.parseObject(response.getData());
                // Only "y" counts as up to date; any other value shows the upgrade dialog built
                // from version, desc and href.
                if (obj.getString("isNew").equals("y")) {
                    ToastUtil.showShort("已是最新版本");
                } else {

                    String versionName = obj.getString("version");
                    String versionDesc = obj.getString("desc");
                    String url = obj.getString("href");

                    // The upgrade button gets an UpdateVersion holding href; the cancel listener
                    // has an empty body.
                    AlertBaseHelper.showConfirm(mActivity, "发现新版本"
                            , "新版本：" + versionName + "\n" + versionDesc + "\n"
                            , "升级", "取消", new UpdateVersion(url), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                ToastUtil.showShort("检测新版本失败");
            }

        }

    }

    /**
     * Opens the saved link with ACTION_VIEW, so the system chooses the app that handles the
     * address, then closes the alert on mActivity.
     */
    private class UpdateVersion implements View.OnClickListener {
        private String downLoadUrl;

        public UpdateVersion(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse(downLoadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            AlertBaseHelper.dismissAlert(mActivity);
        }
    }

}
