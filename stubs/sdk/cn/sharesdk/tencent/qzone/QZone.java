package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK's QQ空间 platform: only its name, which ShareSDK.getPlatform takes. */
public class QZone {

	public static final String NAME = "QZone";
}
