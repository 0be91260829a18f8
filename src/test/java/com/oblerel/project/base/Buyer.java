package com.oblerel.project.base;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.entity.UserEntity;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import server.BackendServer;
import server.Billing;

/** Test fixture of the purchase tests: server calls through AppBo, a logged-in buyer, a round to buy in. */
public final class Buyer {
	static {
		BackendServer.ensureStarted();
	}

	/** Makes one AppBo call and waits for its reply. */
	public static BaseResp call(Consumer<HttpCallBack<BaseResp>> request) throws Exception {
		final BaseResp[] reply = new BaseResp[1];
		request.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp t) {
				reply[0] = t;
			}

			public void progress(Object... o) {
			}

			public void onNetWorkError() {
			}
		});
		Wait.until(() -> reply[0] != null);
		return reply[0];
	}

	public static AppBo bo() {
		return AppBo.newInstance(RuntimeEnvironment.getApplication());
	}

	/** A new user, logged in as LoginActivity keeps it, with yuan on the balance (a recharge the test's billing pays). */
	public static UserEntity login(int yuan) throws Exception {
		BaseResp r = call(cb -> bo().otherAddUser(cb, "t" + System.nanoTime(), "买家" + System.nanoTime() % 1000, "", "qq", "ad", "test"));
		MyApplication.user = JsonUtil.toObject(r.getData(), UserEntity.class);
		if (yuan > 0) {
			paid(true);
			try {
				call(cb -> bo().rechargeInMoney(cb, yuan + "", "2"));
			} finally {
				paid(false);
			}
		}
		return MyApplication.user;
	}

	public static void paid(boolean paid) {
		BackendServer.setBilling(paid ? new Billing() {
			public boolean pay(String no, String channel, double yuan) {
				return true;
			}
		} : new Billing() {
		});
	}

	/** The selling round of the good whose name holds key. */
	public static ShopEntity round(String key) throws Exception {
		BaseResp r = call(cb -> bo().getGoodsSearchList(cb, key));
		return JsonUtil.toObject(JSONObject.parseObject(r.getData()).getJSONArray("goodsSearchList").getString(0), ShopEntity.class);
	}

	public static int left(ShopEntity round) {
		return Integer.parseInt(round.need_people) - Integer.parseInt(round.now_people);
	}

	public static String money() throws Exception {
		return JSONObject.parseObject(call(cb -> bo().getUserData(cb, MyApplication.user.id)).getData()).getString("user_money");
	}
}
