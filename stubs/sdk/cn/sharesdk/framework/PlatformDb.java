package cn.sharesdk.framework;

/** Stand-in for ShareSDK's record of an authorized platform user (see Platform). */
public class PlatformDb {

	String userId;
	String userName;
	String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
