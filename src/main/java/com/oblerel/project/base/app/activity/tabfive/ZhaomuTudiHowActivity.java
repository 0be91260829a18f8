/*
 * Shows a static help screen titled by initComponents; the layout supplies the content, and
 * initData loads nothing. It is opened from ZhaomuTudiActivity's tvHow click.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.os.Bundle;

import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.ui.tools.TopUtil;

public class ZhaomuTudiHowActivity extends BaseVPBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initComponents() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "如何收取更多徒弟");
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_zhaomu_tudi_how;
	}

}
