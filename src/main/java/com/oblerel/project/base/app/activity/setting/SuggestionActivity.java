/*
 * Sends a feedback title and content to saveSuggest, and closes the screen once the server accepts
 * them. A failed reply leaves the screen open with the text still in place.
 */
package com.oblerel.project.base.app.activity.setting;

import android.view.View;
import android.widget.EditText;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

/**
 * 意见反馈: title and content go to saveSuggest; the screen closes once the server has them.
 */
public class SuggestionActivity extends BaseVPBActivity {

	private EditText titleEt, contentEt;

	@Override
	protected void initComponents() {
		titleEt = findViewById(R.id.et_title);
		contentEt = findViewById(R.id.et_content);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = titleEt.getText().toString().trim();
				String content = contentEt.getText().toString().trim();
				// Both fields are required after trimming, so input of only spaces is rejected.
				if (StringUtil.isEmpty(title) || StringUtil.isEmpty(content)) {
					ToastUtil.showShort("请填写标题和内容");
					return;
				}
				showProgressDialog("提交中...");
				AppBo.newInstance(mContext).saveSuggest(new HttpCallBack<BaseResp>() {
					@Override
					public void call(BaseResp resp) {
						// The dialog is closed before the server's message is shown, whether the
						// request succeeded or failed.
						dismissProgressDialog();
						ToastUtil.showShort(resp.getDesc());
						// The screen closes only on success, so the user can retry without typing
						// again.
						if (resp.isSuccess()) {
							finish();
						}
					}

					@Override
					public void onNetWorkError() {
						dismissProgressDialog();
					}

					@Override
					public void progress(Object... obj) {
					}
				}, title, content);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "意见反馈");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_suggestion;
	}
}
