/*
 * Loads a news article's url into a WebView and offers a share button for that article. The
 * NewsEntity arrives as the serializable extra "news_entity". initData uses webView and shareBtn,
 * which are assigned in initComponents. The progress dialog opened before loading is closed by the
 * chrome client once page progress passes 30.
 */
package com.oblerel.project.base.app.activity.tabthree;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.entity.NewsEntity;
import com.oblerel.project.base.utils.ShareUtils;
import com.oblerel.ui.tools.TopUtil;

public class NewsDetailActivity extends BaseVPBActivity {

    private TextView shareBtn;
    private WebView webView;
    private String href = "";
    private NewsEntity entity;

    @Override
    protected void initComponents() {
        webView = findViewById(R.id.webview);
        // 启用支持 javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Setting a WebViewClient makes link navigation load inside this WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Closes the dialog early, at over 30 percent; later progress updates repeat the
                // dismiss call.
                if (newProgress > 30) {
                    dismissProgressDialog();
                }
            }

        });
        shareBtn = findViewById(R.id.shareBtn);
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "文章详情");
        entity = (NewsEntity) getIntent().getSerializableExtra("news_entity");
        // Without the extra, no page loads and the share button shows only a toast.
        if (entity != null) {
            showProgressDialog();
            webView.loadUrl(entity.url);
        }
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entity == null) {
                    ToastUtil.showShort("无分享数据");
                    return;
                }
                // Passes the title in two positions, then the share_url, header and id, with the
                // type string "0".
                ShareUtils.getIntance().showShare(entity.title, entity.title, entity.share_url, entity.header, entity.id, "0");
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_news_detail;
    }

}
