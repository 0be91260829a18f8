/*
 * Shows the about page in a WebView. The page's address comes from the static data's
 * "about_us_url". If the request fails or there is a network error, nothing is loaded and the page
 * stays blank.
 */
package com.oblerel.project.base.app.activity.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.ui.tools.TopUtil;

/**
 * 关于我们: loads the page whose address the static data gives as "about_us_url".
 */
public class AboutUsToWebActivity extends BaseVPBActivity {

	private WebView webView;

	@Override
	protected void initComponents() {
		webView = findViewById(R.id.webview);
		// With a WebViewClient set, pages and links open inside this WebView and not in an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "关于我们");
		AppBo.newInstance(mContext).getStaticData(new HttpCallBack<BaseResp>() {

			@Override
			public void call(BaseResp resp) {
				if (resp.isSuccess()) {
					webView.loadUrl(JSONObject.parseObject(resp.getData()).getString("about_us_url"));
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

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_about_us_to_web;
	}
}
