/*
 * Shows a static page whose single button calls notifyDataSetChanged on
 * RefreshTab1Mgr.newInstance() and then closes this activity.
 */
package com.oblerel.project.base.app.activity.tabthree;

import android.view.View;

import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.datamgr.RefreshTab1Mgr;
import com.oblerel.ui.tools.TopUtil;

/**
 * 信服的夺宝
 */
public class XinFuDeGouBaoActivity extends BaseVPBActivity{

    @Override
    protected void initComponents() {
        findView(R.id.rnxf_bt).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Runs before finish(), so the refresh call is made even though the page then
                // closes.
                RefreshTab1Mgr.newInstance().notifyDataSetChanged();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "信服的夺宝");
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_xinfudegoubao;
    }

}
