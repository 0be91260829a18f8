/*
 * Runs the main screen: five tab fragments and a bottom bar declared in the layout, of which
 * onTabChange shows at most one by hiding all and revealing the match. At start it selects the
 * first tab, registers an observer on RefreshWinAlertMgr that fetches the user's win records, and
 * requests the latest version; the HTTP callbacks then show a win dialog for the first record or
 * an upgrade prompt. Back exits only when a second press follows within 8000 ms, which broadcasts
 * action_exit_app and finishes, and destroying the activity ends the whole process.
 */
package com.oblerel.project.base;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.app.activity.tabfive.WinHistoryActivity;
import com.oblerel.project.base.app.base.BaseVPBFragmentActivity;
import com.oblerel.project.base.app.fragment.ModelA2BottomFragment;
import com.oblerel.project.base.app.fragment.tabfive.TabFiveAFragment;
import com.oblerel.project.base.app.fragment.tabfour.TabFourAFragment;
import com.oblerel.project.base.app.fragment.tabone.TabOneAFragment;
import com.oblerel.project.base.app.fragment.tabthree.TabThreeBFragment;
import com.oblerel.project.base.app.fragment.tabtwo.TabTwoAFragment;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshWinAlertMgr;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.project.base.interfaces.TabChangeListener;
import com.oblerel.project.base.view.WinAlertDialog;
import com.oblerel.ui.tools.AlertBaseHelper;

import java.util.Date;

public class ModelA2MainActivity extends BaseVPBFragmentActivity implements TabChangeListener {

    private TabOneAFragment fragmentOne;
    private TabTwoAFragment fragmentTwo;
    private TabThreeBFragment fragmentThree;
    private TabFourAFragment fragmentFour;
    private TabFiveAFragment fragmentFive;
    private ModelA2BottomFragment fragmentBottom;
    /**
     * Set once showEffectAndExit starts, so the exit broadcast and finish happen at most once.
     */
    private boolean exiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Finds the fragments by their layout ids; visibleReset and onTabChange dereference these
     * fields, so they must be filled before any tab change.
     */
    @Override
    protected void initComponents() {
        fragmentOne = (TabOneAFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_one);
        fragmentTwo = (TabTwoAFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_two);
        fragmentThree = (TabThreeBFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_three);
        fragmentFour = (TabFourAFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_four);
        fragmentFive = (TabFiveAFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_five);
        fragmentBottom = (ModelA2BottomFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bottom_bar);
        fragmentBottom.onMenuRecordBtn();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request code 1001 the records are fetched for MyApplication.user's
        // id, unlike the observer below, which reads the id saved under user_id in preferences.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            AppBo.newInstance(mContext).getFightWinRecordList(new DataCallBack(), MyApplication.user.id, 1);
        }
    }

    @Override
    protected void initData() {
        // The first tab is shown on start, with every other fragment view hidden.
        onTabChange(R.id.tab_bottom_one_btn);


        // Each change notified through RefreshWinAlertMgr triggers a fresh fetch, whose
        // DataCallBack may show the win dialog.
        RefreshWinAlertMgr.newInstance().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                String id = SharedPreferencesUtil.getValue(mContext, "user_id", "");
                // No fetch is made when no user id is stored.
                if (!StringUtils.isEmpty(id)) {
                    AppBo.newInstance(mContext).getFightWinRecordList(new DataCallBack(), id, 1);
                }
            }
        });

        // The observer is registered above first, so it is already in place when a launch intent
        // carrying winAlert=y calls notifyDataSetChanged here; the empty check also keeps equals
        // from running on a null extra.
        String winAlert = getIntent().getStringExtra("winAlert");
        if (!StringUtils.isEmpty(winAlert) && winAlert.equals("y")) {
            RefreshWinAlertMgr.newInstance().notifyDataSetChanged();
        }

        AppBo.newInstance(mContext).getNewVersion(new VersionCallBack());


    }

    private void showWinAlertDialog(String content) {


        final WinAlertDialog dialog = new WinAlertDialog(this,
                R.style.Repair_dialog, content);

        Window win = dialog.getWindow();

        // The window's own attributes are kept, with only the width set to MATCH_PARENT.
        WindowManager.LayoutParams params = win.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度

        win.setAttributes(params);

        dialog.show();


        // The button is looked up after show(); tapping it opens WinHistoryActivity and then
        // closes the dialog.
        View see = dialog.findViewById(R.id.win_alert_dialog_iv2);
        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ModelA2MainActivity.this, WinHistoryActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * Hides all five tab views so onTabChange can reveal one; each fragment's view must already
     * exist, since getView() is dereferenced.
     */
    private void visibleReset() {
        fragmentOne.getView().setVisibility(View.GONE);
        fragmentTwo.getView().setVisibility(View.GONE);
        fragmentThree.getView().setVisibility(View.GONE);
        fragmentFour.getView().setVisibility(View.GONE);
        fragmentFive.getView().setVisibility(View.GONE);
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_model_a_2_main;
    }

    @Override
    public void onTabChange(int tabIndex) {
        visibleReset();

        // tabIndex is the view id of a bottom-bar button, not a position; an id matching none of
        // the five buttons leaves every tab hidden.
        if (tabIndex == R.id.tab_bottom_one_btn) {
            fragmentOne.getView().setVisibility(View.VISIBLE);
        } else if (tabIndex == R.id.tab_bottom_two_btn) {
            fragmentTwo.getView().setVisibility(View.VISIBLE);
        } else if (tabIndex == R.id.tab_bottom_three_btn) {
            fragmentThree.getView().setVisibility(View.VISIBLE);
        } else if (tabIndex == R.id.tab_bottom_four_btn) {
            fragmentFour.getView().setVisibility(View.VISIBLE);
        } else if (tabIndex == R.id.tab_bottom_five_btn) {
            fragmentFive.getView().setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is intercepted; its key-up and all other keys go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The result is returned as-is: true consumes the press, false comes back after the
            // exit has started.
            return exitPlatform();
        }
        return super.dispatchKeyEvent(event);
    }


    private boolean exitPlatform() {
        // For example, if the stored time is 3000 ms before now, 3000 is not over 8000, so the app
        // exits; if it is 10000 ms old, a toast asks for a second press and now is saved as the
        // new first-press time.
        long firstTime = SharedPreferencesUtil.getLong(mContext, "k_exist_app");
        long secondTime = new Date().getTime();
        if ((secondTime - firstTime) > 8000) {
            ToastUtil.showShort("再按一次退出程序");
            SharedPreferencesUtil.setLong(mContext, "k_exist_app", secondTime);
            return true;
        } else {
            this.doExit();
            return false;
        }

    }


    private void doExit() {
        showEffectAndExit();
    }

    private void showEffectAndExit() {
        // Repeated back presses while finishing send the action_exit_app broadcast only once, to
        // any receivers registered for it with LocalBroadcastManager in this process.
        if (!exiting) {
            exiting = true;
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mActivity);
            manager.sendBroadcast(new Intent("action_exit_app"));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired Umeng analytics calls in onResume and onPause mark when this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


    /**
     * Opens the download URL from the version response with whatever app handles ACTION_VIEW, then
     * dismisses the upgrade alert.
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

    private class VersionCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp resp) {
            // A response counts as successful when isSuccess() is true or its status is 0.
            if (resp.isSuccess() || resp.getStatus().equals("0")) {
                JSONObject object = JSONObject.parseObject(resp.getData());
                if (object != null && object.containsKey("isNew")) {
                    // The prompt appears whenever isNew is present and not y; for version 2.1 with
                    // description D the message is 新版本：2.1, a newline, D and a newline, with an
                    // upgrade button running UpdateVersion and a cancel listener with no action.
                    if (!object.getString("isNew").equals("y")) {
                        String versionName = object.getString("version");
                        String versionDesc = object.getString("app_desc");
                        String url = object.getString("download_href");
                        AlertBaseHelper.showConfirm(mActivity, "版本升级",
                                "新版本：" + versionName + "\n" + versionDesc + "\n", "升级",
                                "取消", new UpdateVersion(url),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void progress(Object... values) {

        }

        @Override
        public void onNetWorkError() {

        }
    }


    private class DataCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void call(BaseResp resp) {
            // The progress dialog is dismissed first, whatever the response.
            dismissProgressDialog();
            if (resp.isSuccess() || resp.getStatus().equals("0")) {
                JSONObject object = JSONObject.parseObject(resp.getData());
                String json = object.getString("fightWinRecordList");
                JSONArray array = JSONArray.parseArray(json);
                // Only the first record of fightWinRecordList is shown, and a missing or empty
                // list shows nothing; for good_period 12 and good_name Phone the text is
                // [第12期]Phone.
                if (array != null && array.size() > 0) {
                    JSONObject firstRecord = array.getJSONObject(0);
                    WinEntity winEntity = JsonUtil.toObject(firstRecord.toString(), WinEntity.class);
                    String content = "[第" + winEntity.good_period + "期]" + winEntity.good_name;

                    showWinAlertDialog(content);

                }
            } else {
                // A failed status shows a toast instead of the dialog.
                ToastUtil.showShort("获取中奖信息失败");
            }
        }

        @Override
        public void progress(Object... objects) {
        }

        @Override
        public void onNetWorkError() {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After normal teardown the process is killed, so the static state in MyApplication and
        // any other activities end with it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
