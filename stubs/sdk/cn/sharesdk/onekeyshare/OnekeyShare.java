package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's one-key share panel, which no registry serves. It shows no panel and
 * sends nothing: show() shares to the first platform not hidden (WeChat, Weibo, QQ, QQ zone), lets
 * the customize callback adjust the text, and completes through the callback on the main thread.
 */
public class OnekeyShare {

	private final List<String> hidden = new ArrayList<String>();
	private String text;
	private ShareContentCustomizeCallback customize;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String url) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customize = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		for (String name : new String[] { Wechat.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME }) {
			if (!hidden.contains(name)) {
				Platform platform = ShareSDK.getPlatform(context, name);
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText(text);
				if (customize != null) {
					customize.onShare(platform, params);
				}
				platform.setPlatformActionListener(callback);
				platform.share(params);
				return;
			}
		}
	}
}
