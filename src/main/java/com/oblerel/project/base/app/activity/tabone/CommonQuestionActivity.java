/*
 * Shows a text taken from the static data under the title given by title(). initData sets the
 * title, then fetches getStaticData, and on success puts the value under textKey() into the text
 * view. Failures and network errors leave the view empty.
 */
package com.oblerel.project.base.app.activity.tabone;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

/**
 * 帮助中心: the text "common_question" of the static data; DisclaimerActivity shows another text the same way.
 */
public class CommonQuestionActivity extends BaseVPBActivity {

	private TextView contentTv;

	@Override
	protected void initComponents() {
		contentTv = findViewById(R.id.tv_content);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, title());
		AppBo.newInstance(mContext).getStaticData(new HttpCallBack<BaseResp>() {

			@Override
			public void call(BaseResp resp) {
				if (resp.isSuccess()) {
					contentTv.setText(JSONObject.parseObject(resp.getData()).getString(textKey()));
				}
			}

			@Override
			public void progress(Object... values) {
			}

			@Override
			public void onNetWorkError() {
			}
		});
	}

	/**
	 * Override point. A subclass changes title() and textKey() to show another static text with
	 * this same screen and layout.
	 */
	protected String title() {
		return "帮助中心";
	}

	protected String textKey() {
		return "common_question";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_static_text;
	}
}
