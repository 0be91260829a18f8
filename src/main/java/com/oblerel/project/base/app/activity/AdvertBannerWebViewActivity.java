/*
 * Shows a banner target either as a web page in a WebView or, when the intent carries
 * advert_good_id, by forwarding to ShopDetailActivity and closing itself. The page can call into
 * the app through a JavaScript bridge named AndroidMethod to share, open records, coupons, top-up
 * or login, or return home. ttdb links the page navigates to become Android intents. A
 * DataSetObserver registered on RefreshWebMgr lets other screens tell the page a share finished by
 * calling its shareOK function. initComponents builds the WebView that initData loads, and
 * onDestroy tears both down.
 */
package com.oblerel.project.base.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.app.activity.common.HistoryAnswerActivity;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.oblerel.project.base.app.activity.tabfive.WinHistoryActivity;
import com.oblerel.project.base.app.activity.tabfive.YouHuiQuanActivity;
import com.oblerel.project.base.app.base.BaseVPBActivity;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.datamgr.RefreshTab1Mgr;
import com.oblerel.project.base.datamgr.RefreshWebMgr;
import com.oblerel.project.base.utils.ShareUtils;
import com.oblerel.ui.tools.TopUtil;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class AdvertBannerWebViewActivity extends BaseVPBActivity {
	private WebView webView;
	private ProgressBar pb;
	private TextView topRight;
	
	private String href="";
	private String title="";
	private String desc="";
	private String img="";
	private String advert_good_id = "";
	private DataSetObserver dataSetObserver;
	
	// initComponents must already have run, because the non-redirect path loads href into the
	// webView created there.
	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "详情");
		href=getIntent().getStringExtra("advert_href");
		title=getIntent().getStringExtra("advert_title");
		// The intent title replaces the default heading unless it is null or contains 商品名; in
		// those cases the default stays.
		if(title!=null&&!title.contains("商品名")) {
			TopUtil.updateTitle(mActivity, R.id.top_title, title); 
		}
		desc=getIntent().getStringExtra("advert_desc");
		img=getIntent().getStringExtra("advert_img");

		advert_good_id =getIntent().getStringExtra("advert_good_id");
		
		
		showProgressDialog("");
		// A non-empty advert_good_id takes priority over href. It is passed on as fight_id to
		// ShopDetailActivity, and this screen finishes without loading any page.
		if(!StringUtils.isEmpty(advert_good_id)){
			Intent intent = new Intent(mContext, ShopDetailActivity.class);
			intent.putExtra("fight_id", advert_good_id);
			startActivity(intent);
			finish();
		}else{
			webView.loadUrl(href);
		}
	}

	@Override
	protected void initComponents() {
		topRight = findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("刷新     ");
		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the page from inside it, so the page the user has navigated to is
				// refreshed rather than the original href.
				webView.loadUrl("javascript:location.reload()");
			}
		});
		
		pb = findViewById(R.id.progressBar1);
		
		webView = findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);// 缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// Returning true tells the WebView the app has handled the URL and it must not load it.
		// Returning false lets the WebView load ordinary links itself.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				// ttdb:// links are handed to the system as app-internal intents
				boolean flag = true;
				Uri mUri = Uri.parse(url);
		        String scheme = mUri.getScheme();
		        String host = mUri.getHost();
		        if (TextUtils.equals("ttdb", scheme)) {
		        	// Only these two hosts require a signed-in user. Any other ttdb host, or these
		        	// two when signed in, is sent as an ACTION_VIEW intent. If starting it throws,
		        	// the exception is caught and a toast is shown instead.
		        	if ((host.equals("ChongZhiMainActivity") ||
							host.equals("ZhaomuTudiActivity")) &&
								MyApplication.user == null) {
						ToastUtil.showShort("请先登录");
						Intent intent_login = new Intent(mContext, LoginActivity.class);
						intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent_login);
					}else {
						try {
							Intent intent = new Intent(
									Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						}
						catch (Exception e) {
							ToastUtil.showShort("暂时不能访问，请联系工作人员！");
						}
					}
		        } else {
		        	flag = false;
		        }  
				return  flag;  
			}  

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				pb.setProgress(newProgress);
				// At 100 the dialog from initData is dismissed, the bar is hidden and the page is
				// shown. Below 100, the page is hidden with INVISIBLE, keeping its layout space,
				// only when the bar was hidden, that is when a new load starts after a finished
				// one.
				if (newProgress == 100) {
					dismissProgressDialog();// 不显示进度对话框
					pb.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				} else {
					if (pb.getVisibility() == View.GONE){
						pb.setVisibility(View.VISIBLE);
						webView.setVisibility(View.INVISIBLE);
					}
					pb.setProgress(newProgress);
				}
			}
		});
		// Pages reach the inner class method under the name AndroidMethod, and only its
		// @JavascriptInterface methods can be called from script.
		webView.addJavascriptInterface(new method(), "AndroidMethod");
		
		// Other screens signal through RefreshWebMgr that a share succeeded, and the page is then
		// told by running its shareOK function. Any exception is only printed.
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				try {
					webView.loadUrl("javascript:shareOK();");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		RefreshWebMgr.newInstance().registerDataSetObserver(dataSetObserver);
		
	}

	
	// Bridge methods are called on a WebView background thread, so the ones that start activities
	// or show UI post their work with runOnUiThread.
	private class method {
		@JavascriptInterface
		public String getId() {
			if (MyApplication.user == null) {
				gotoLogin();
				return "";
			}
			return MyApplication.user.id + "";
		}
		@JavascriptInterface
		public String isInAndroidApp() {
			// Returns a fixed "true" so page script can tell it is running inside the app.
			return "true";
		}
		@JavascriptInterface
		public void gotoShare() {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (MyApplication.user == null) {
						gotoLogin();
						return;
					}
					// Both the share text and the link embed the user id, the link after
					// Config.URL_SHOW_SHARE_CONTENT. The null check above must come first because
					// user.id is read here.
					ShareUtils.getIntance().showShare("天天抢购", "赶快来下载天天抢购app！我的推荐码：" + MyApplication.user.id , Config.URL_SHOW_SHARE_CONTENT + MyApplication.user.id ,"", "", "2");
				}
			});
		}

		@JavascriptInterface
		public void gotoShare(final String title, final String content ,final  String href) {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShareUtils.getIntance().showShare(title , content ,href,"", "", "2");
				}
			});
		}

		@JavascriptInterface
		public void gotoMyRecord() {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(mContext, WinHistoryActivity.class);
					startActivity(intent);
				}
		   	});
		}
		@JavascriptInterface
		public void gotoAllRecord(final String good_id) {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
		       	public void run() {
					Intent intent = new Intent(mContext, HistoryAnswerActivity.class);
					intent.putExtra("good_id", good_id);
					startActivity(intent);
		      	}
		   	});
		}
		@JavascriptInterface
		public void gotoShop(final String fight_id) {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
		       	public void run() {
					Intent intent = new Intent(mContext, ShopDetailActivity.class);
					intent.putExtra("fight_id", fight_id);
					startActivity(intent);
		      	}
		   	});
		}
		@JavascriptInterface
		public void gotoPay(final String number) {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
		       	public void run() {
					Intent intent = new Intent(mContext, ChongZhiMainActivity.class);
					intent.putExtra("price", number);
					startActivity(intent);
		      	}
		   	});
		}
		@JavascriptInterface
		public void gotoLogin() {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
		       	public void run() {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
		      	}
		   	});
		}
		@JavascriptInterface
		public void gotoRed() {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(mContext, YouHuiQuanActivity.class);
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void gotoHome() {
			AdvertBannerWebViewActivity.this.runOnUiThread(new Runnable() {
				@Override
		       	public void run() {
					// Tells the first tab to refresh through RefreshTab1Mgr, then closes this
					// screen.
					RefreshTab1Mgr.newInstance().notifyDataSetChanged();
					finish();
		      	}
		   	});
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before removeAllViews and destroy, and all of
		// this runs before super.onDestroy.
		if (webView != null) {
			ViewGroup parent = (ViewGroup)webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		} 
		super.onDestroy();
		// Unregistering stops RefreshWebMgr from calling back into this screen's destroyed
		// WebView.
		RefreshWebMgr.newInstance().unregisterDataSetObserver(dataSetObserver);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are examined here. Key-up and other actions go straight to the
		// default handling.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return super.dispatchKeyEvent(event);
			switch (event.getKeyCode()) {
				// Back first steps through the WebView history. With no history left, the screen
				// finishes and the event falls through to default and then to
				// super.dispatchKeyEvent.
				case KeyEvent.KEYCODE_BACK:
					// 按了webview的返回按钮，当前页面不销毁了
					if (webView.canGoBack()) {
						 webView.goBack();
						 return true;
					} else {
						finish();
					}
				default:
					break;
			}
		return super.dispatchKeyEvent(event);
	}
	
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_advert_banner_webview;
	}
	
}
