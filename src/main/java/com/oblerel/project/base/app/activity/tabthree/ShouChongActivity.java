/*
 * Offers four fixed recharge amounts and a share action. Each amount button opens
 * ChongZhiMainActivity with its amount as the string extra "price". The share button needs a
 * logged-in user: it shares a link made of Config.URL_SHOW_SHARE_CONTENT plus the user's id, and
 * without a login it opens LoginActivity instead.
 */
package com.oblerel.project.base.app.activity.tabthree;

import android.content.Intent;
import android.view.View;

import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.utils.ShareUtils;
import com.oblerel.ui.tools.TopUtil;

/**
 * 首冲翻倍
 */
public class ShouChongActivity extends BaseVPBActivity implements View.OnClickListener{

    @Override
    protected void initComponents() {
        // All five views route to onClick, which tells them apart by id.
        findView(R.id.shouchong_100).setOnClickListener(this);
        findView(R.id.shouchong_20).setOnClickListener(this);
        findView(R.id.shouchong_200).setOnClickListener(this);
        findView(R.id.shouchong_50).setOnClickListener(this);
        findView(R.id.shouchong_fenxiang).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "新用户首冲翻倍");
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_shouchong;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.shouchong_200:
          // The intent declared in this first case is reused by the later cases, because all cases
          // of a switch share one scope.
          Intent  intent = new Intent(ShouChongActivity.this,ChongZhiMainActivity.class);  
          // The amount travels as text, for example "200", not as a number.
          intent.putExtra("price", "200");
          startActivity(intent);
        break;
        case R.id.shouchong_100:
            intent = new Intent(ShouChongActivity.this,ChongZhiMainActivity.class);  
            intent.putExtra("price", "100");
            startActivity(intent);
          break;
        case R.id.shouchong_50:
            intent = new Intent(ShouChongActivity.this,ChongZhiMainActivity.class);  
            intent.putExtra("price", "50");
            startActivity(intent);
          break;
        case R.id.shouchong_20:
            intent = new Intent(ShouChongActivity.this,ChongZhiMainActivity.class);  
            intent.putExtra("price", "20");
            startActivity(intent);
          break;
        case R.id.shouchong_fenxiang:
                // No user: toast, open the login screen and leave the switch without sharing.
                if (MyApplication.user == null) {
                    ToastUtil.showShort("请先登录");
                    startActivity(new Intent(ShouChongActivity.this, LoginActivity.class));
                    break;
                }
                // The user's id appears twice, once in the message as the referral code and once
                // appended to the share URL; the image and id arguments are empty and the type is
                // "2".
                ShareUtils.getIntance().showShare("天天抢购", "赶快来下载天天抢购app！100%充值返利！我的推荐码：" + MyApplication.user.id, Config.URL_SHOW_SHARE_CONTENT + MyApplication.user.id, "", "", "2");
            break;
            
        }
    }

}
