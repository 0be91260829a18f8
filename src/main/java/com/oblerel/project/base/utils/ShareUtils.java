/*
 * Opens the ShareSDK one-key share panel for an item and, after a successful share, reports it to
 * the server through AppBo according to the share type. Each show call stores the text, link,
 * article id and type in fields of the single shared instance. The share callbacks run later and
 * read those fields, so a second share started before the first completes overwrites them.
 * Platform results are forwarded as messages to a Handler that has this object as its callback,
 * and handleMessage acts only on completion.
 */
package com.oblerel.project.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.oblerel.android.tools.StringUtil;
import com.oblerel.android.tools.view.ToastUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.datamgr.RefreshWebMgr;

import java.util.HashMap;

public class ShareUtils implements Handler.Callback {

	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;


	private String content;
	private String href;
	private String artId;
	private String type="";
	private Handler handler;

	private Context mContext;

	private static ShareUtils instance;

	private ShareUtils(Context context){
		mContext=context;
		// The Handler binds to the looper of the thread that first calls getIntance, and that
		// thread must have one; all platform results reach handleMessage through it.
		handler=new Handler(this);
	}

	/**
	 * Synchronized lazy creation; the instance holds the application context, so it can outlive
	 * any activity.
	 */
	public static synchronized ShareUtils getIntance(){
		if(instance==null){
			instance=new ShareUtils(MyApplication.getInstance());
		}
		return instance;
	}



	/**
	 * 分享
	 * */
	public void showShare(String shareTitle, String shareText , String shareUrl, String imageUrl, String articleId,String type) {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		if(StringUtil.isEmpty(shareUrl))shareUrl="http://www.shop.example/";
		// These fields are not used here; handleMessage and ShareContentCustomize read them later,
		// after the user picks a platform.
		content=shareText;href=shareUrl;artId=articleId;this.type=type;

		oks.setTitle(StringUtil.isEmpty(shareTitle)?"天天抢购":shareTitle);
		oks.setTitleUrl(shareUrl);
		oks.setText(shareText);

		oks.setImageUrl(StringUtil.isEmpty(imageUrl)?Config.URL_LOGO:imageUrl);
		oks.setUrl(shareUrl);
		oks.setComment("");
		oks.setSite("天天抢购");
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		oks.setCallback(new OneKeyShareCallBack());
		oks.show(mContext);
	}



	/**
	 * 分享
	 * */
	public void showShareWx(String shareTitle, String shareText , String shareUrl, String imageUrl, String articleId,String type) {
		// Same flow as showShare, except that Sina Weibo, QQ and QZone are hidden from the panel
		// and the fallback URL for an empty link differs.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		//隐藏不需显示的分享平台
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(QZone.NAME);

		if(StringUtil.isEmpty(shareUrl))shareUrl="www.shop.example";
		content=shareText;href=shareUrl;artId=articleId;this.type=type;

		oks.setTitle(StringUtil.isEmpty(shareTitle)?"天天抢购":shareTitle);
		oks.setTitleUrl(shareUrl);
		oks.setText(shareText);

		oks.setImageUrl(StringUtil.isEmpty(imageUrl)?Config.URL_LOGO:imageUrl);
		oks.setUrl(shareUrl);
		oks.setComment("");
		oks.setSite("天天抢购");
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		oks.setCallback(new OneKeyShareCallBack());
		oks.show(mContext);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Cancel and error messages arrive here but match no case, and false is returned every
		// time.
		switch (msg.what) {
			case MSG_AUTH_COMPLETE: {
				RefreshWebMgr.newInstance().notifyDataSetChanged();
				//成功
				ToastUtil.showShort("分享成功");
				// Type 0 records a news share only for a logged-in user with a non-empty article
				// id; types 1 and 2 call shareReturn with codes 9 and 4 for a logged-in user; any
				// other type only shows the toast.
				if(type.equals("0")){
					if(MyApplication.user!=null &&!StringUtil.isEmpty(artId)){
						AppBo.newInstance(mContext).saveNewsShare(null,artId);
					}
				}else if (type.equals("1")) {
					if( MyApplication.user !=null){
						AppBo.newInstance(mContext).shareReturn(null, "9",artId);
					}
				}else if(type.equals("2")){
					if( MyApplication.user !=null){
						AppBo.newInstance(mContext).shareReturn(null, "4","");
					}
				}
			}break;
		}

		return false;
	}

	/**
	 * Turns ShareSDK results into handler messages, so the handling runs on the handler's looper
	 * thread whichever thread the SDK calls back on.
	 */
	private class OneKeyShareCallBack implements PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			//成功
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
	}



	public class ShareContentCustomize implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// 新浪微博分享时把链接附加到文本后
			if (SinaWeibo.NAME.equals(platform.getName())) {
				// No separator goes between the text and the link, and both come from the most
				// recent show call.
				paramsToShare.setText(content+href);
			}
		}

	}

}
