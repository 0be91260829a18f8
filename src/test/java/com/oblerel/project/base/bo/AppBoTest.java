/*
 * Calls the app's AppBo against the backend and checks the server's replies. call registers a
 * callback, waits for a reply and fails on a network error. ok and refused build on call to assert
 * success or refusal. register signs a fresh phone number up and stores the logged-in user in
 * MyApplication.user, so later calls act as that user. Billing can be swapped to approve
 * recharges, and unpaid, run after every test, restores a Billing without overrides.
 */
package com.oblerel.project.base.bo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.entity.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import server.BackendServer;
import server.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server's calls through the app's own AppBo and CommonTask, against the running server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AppBoTest {

	static {
		BackendServer.ensureStarted();
	}

	/**
	 * Counts the numbers made so far, so each call to newPhone differs within a run.
	 */
	static int phones;
	final AppBo bo = AppBo.newInstance(RuntimeEnvironment.getApplication());

	@After
	public void unpaid() {
		// A Billing with no overrides is the default, under which a recharge is refused; the cart
		// test relies on that.
		BackendServer.setBilling(new Billing() { });
	}

	/** One call through AppBo and CommonTask; waits for the reply on the main looper. */
	static BaseResp call(Consumer<HttpCallBack<BaseResp>> c) throws Exception {
		// A one-element array lets the callback, which may run on another thread, hand its reply
		// back.
		BaseResp[] r = new BaseResp[1];
		c.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp t) { r[0] = t; }
			public void progress(Object... values) { }
			// A network error fails the test at once rather than leaving it waiting.
			public void onNetWorkError() { throw new AssertionError("no server"); }
		});
		Wait.until(() -> r[0] != null);
		return r[0];
	}

	/**
	 * Status "0" with success is required, and the desc is shown if not. Returns the reply's data
	 * parsed as JSON.
	 */
	static JSONObject ok(Consumer<HttpCallBack<BaseResp>> c) throws Exception {
		BaseResp r = call(c);
		assertEquals(r.getDesc(), "0", r.getStatus());
		assertTrue(r.isSuccess());
		return JSON.parseObject(r.getData());
	}

	/**
	 * Returns the refusal's desc, so tests can compare the exact message.
	 */
	static String refused(Consumer<HttpCallBack<BaseResp>> c) throws Exception {
		BaseResp r = call(c);
		assertFalse(r.isSuccess());
		return r.getDesc();
	}

	String newPhone() {
		// "137" plus four digits from nanoTime in microseconds mod 10000 plus the four-digit
		// counter. With a counter of 1 that gives 137xxxx0001, 11 digits while the counter stays
		// below 10000.
		return String.format("137%04d%04d", (int) (System.nanoTime() / 1000 % 10000), ++phones);
	}

	/** Registers a user with a code from getCode, logs in and makes the user MyApplication.user. */
	UserEntity register(String phone, String referrer) throws Exception {
		ok(cb -> bo.getCode(cb, phone, "1"));
		ok(cb -> bo.addUser(cb, phone, "secret1", referrer, BackendServer.codeFor(phone), "AdType", "test"));
		return MyApplication.user = JSON.parseObject(ok(cb -> bo.userLogin(cb, phone, "secret1")).toJSONString(), UserEntity.class);
	}

	/**
	 * Registers a new current user, approves only the one recharge, and then restores the refusing
	 * billing.
	 */
	UserEntity richUser(int yuan) throws Exception {
		UserEntity u = register(newPhone(), "");
		BackendServer.setBilling(new Billing() {
			public boolean pay(String no, String channel, double y) { return true; }
		});
		ok(cb -> bo.rechargeInMoney(cb, "" + yuan, "2"));
		unpaid();
		return u;
	}

	/** The selling round of the good whose name holds key. */
	JSONObject live(String key) throws Exception {
		return ok(cb -> bo.getGoodsSearchList(cb, key)).getJSONArray("goodsSearchList").getJSONObject(0);
	}

	JSONObject user() throws Exception {
		return ok(cb -> bo.getUserData(cb, MyApplication.user.id));
	}

	@Test
	public void goodsAndRounds() throws Exception {
		JSONObject index = ok(cb -> bo.getIndexData(cb));
		// The index reply must list four goods types.
		assertEquals(4, index.getJSONArray("goodsTypeList").size());
		JSONArray byPrice = ok(cb -> bo.getIndexGoodsList(cb, "need_people", "asc", 1)).getJSONArray("goodsList");
		assertEquals(10, byPrice.size());
		// Page 1 sorted by need_people ascending: its first entry must not need more than its
		// tenth.
		assertTrue(byPrice.getJSONObject(0).getIntValue("need_people") <= byPrice.getJSONObject(9).getIntValue("need_people"));
		// Every result of this search must have "面值" in its name.
		for (Object g : ok(cb -> bo.getGoodsSearchList(cb, "话费")).getJSONArray("goodsSearchList"))
			assertTrue(((JSONObject) g).getString("good_name").contains("面值"));
	}

	@Test
	public void cartAndPayment() throws Exception {
		register(newPhone(), "");
		String fight = live("面值300元").getString("id");
		// The fresh user has no balance, so paying one share is refused.
		assertEquals("余额不足", refused(cb -> bo.paymentGoodsFight(cb, "1", fight, "1", "n", "")));
		// The default billing refuses the recharge.
		assertEquals("支付未完成", refused(cb -> bo.rechargeInMoney(cb, "50", "2")));
		// From here MyApplication.user is a new user holding 20.
		richUser(20);
		ok(cb -> bo.addShopCart(cb, "9", "2"));
		JSONObject cart = ok(cb -> bo.getShopCartList(cb));
		JSONObject row = cart.getJSONArray("shopCartList").getJSONObject(0);
		assertEquals("2", cart.getString("all_price"));
		ok(cb -> bo.updateShopCart(cb, row.getString("id"), "3"));
		// A count far beyond what is left is refused, with a message that mentions the remainder.
		assertTrue(refused(cb -> bo.updateShopCart(cb, row.getString("id"), "100000")).contains("剩余"));
		ok(cb -> bo.paymentGoodsFight(cb, "1", row.getString("goods_fight_id"), "3", "y", ""));
		assertEquals(0, ok(cb -> bo.getShopCartList(cb)).getJSONArray("shopCartList").size());
		// Paying for 3 shares from 20 leaves 17.
		assertEquals("17", user().getString("user_money"));
		// The round found at the start must show three fight entries for this user.
		assertEquals(3, ok(cb -> bo.getMoreFightNum(cb, fight, MyApplication.user.id)).getJSONArray("myFightList").size());
	}

	@Test
	public void pointsCouponsAndReferrals() throws Exception {
		UserEntity a = register(newPhone(), "");
		ok(cb -> bo.signIn(cb));
		assertEquals("今日已签到", refused(cb -> bo.signIn(cb)));
		ok(cb -> bo.shareReturn(cb, "4", ""));
		ok(cb -> bo.shareReturn(cb, "4", ""));
		JSONObject me = user();
		assertEquals("y", me.getString("user_is_sign"));
		// After one sign-in and two shares, the score must read 7.
		assertEquals("7", me.getString("user_score"));
		assertEquals("积分不足", refused(cb -> bo.exchangeInMoney(cb, "1", "100")));
		// A fresh user is refused ticket 1 as already taken.
		assertEquals("已领取过该优惠券", refused(cb -> bo.addTicketById(cb, "1")));
		// This makes the friend the current user, with a as the referrer, so the recharge below is
		// the friend's.
		register(newPhone(), a.id);
		BackendServer.setBilling(new Billing() {
			public boolean pay(String no, String channel, double y) { return true; }
		});
		ok(cb -> bo.rechargeInMoney(cb, "100", "2"));
		assertEquals("1", ok(cb -> bo.friendsInfo(cb, a.id)).getString("friends_all"));
		MyApplication.user = a;
		assertEquals(1, ok(cb -> bo.getFriendsByLevel(cb, "1", 1)).getJSONArray("friendsList").size());
		// a's balance reads 5 after the friend's recharge of 100, although a never recharged.
		assertEquals("5", user().getString("user_money"));
	}
}
