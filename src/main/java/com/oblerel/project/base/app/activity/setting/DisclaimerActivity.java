package com.oblerel.project.base.app.activity.setting;

import com.oblerel.project.base.app.activity.tabone.CommonQuestionActivity;

/**
 * 免责声明: the text "disclaimer" of the static data.
 */
public class DisclaimerActivity extends CommonQuestionActivity {

	@Override
	protected String title() {
		return "免责声明";
	}

	@Override
	protected String textKey() {
		return "disclaimer";
	}
}
