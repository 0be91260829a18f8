package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for a ShareSDK platform (QQ zone, WeChat, Weibo ...). Authorizing (showUser) makes the
 * platform's user id once per install and keeps it; it and share complete on the main thread
 * through the PlatformActionListener, with no network.
 */
public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int SHARE = 9;

	private final Context context;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean valid;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Authorizes and reads the user: the user id made once for this platform, a name, no icon. */
	public void showUser(String account) {
		SharedPreferences prefs = context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
		String id = prefs.getString(name, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(name, id).apply();
		}
		db.userId = id;
		db.userName = name + "用户" + id.substring(0, 4);
		db.userIcon = "";
		valid = true;
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", id);
		res.put("nickname", db.userName);
		complete(ACTION_USER_INFOR, res);
	}

	/** Shares (to nowhere) and completes. */
	public void share(ShareParams params) {
		complete(SHARE, new HashMap<String, Object>());
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** What is shared to a platform; the customize callback may change it. */
	public static class ShareParams {
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
