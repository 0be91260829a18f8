/*
 * Shows a fixed recharge-result page. initComponents only sets the title and initData loads
 * nothing, so all content comes from the act_chongzhi_result layout.
 */
package com.oblerel.project.base.app.activity.tabfour;

import android.os.Bundle;

import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.ui.tools.TopUtil;

public class ChongzhiResultActivity extends BaseVPBActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "充值结果");
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_chongzhi_result;
	}
}
