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

	static int phones;
	final AppBo bo = AppBo.newInstance(RuntimeEnvironment.getApplication());

	@After
	public void unpaid() {
		BackendServer.setBilling(new Billing() { });
	}

	/** One call through AppBo and CommonTask; waits for the reply on the main looper. */
	static BaseResp call(Consumer<HttpCallBack<BaseResp>> c) throws Exception {
		BaseResp[] r = new BaseResp[1];
		c.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp t) { r[0] = t; }
			public void progress(Object... values) { }
			public void onNetWorkError() { throw new AssertionError("no server"); }
		});
		Wait.until(() -> r[0] != null);
		return r[0];
	}

	static JSONObject ok(Consumer<HttpCallBack<BaseResp>> c) throws Exception {
		BaseResp r = call(c);
		assertEquals(r.getDesc(), "0", r.getStatus());
		assertTrue(r.isSuccess());
		return JSON.parseObject(r.getData());
	}

	static String refused(Consumer<HttpCallBack<BaseResp>> c) throws Exception {
		BaseResp r = call(c);
		assertFalse(r.isSuccess());
		return r.getDesc();
	}

	String newPhone() {
		return String.format("137%04d%04d", (int) (System.nanoTime() / 1000 % 10000), ++phones);
	}

	/** Registers a user with a code from getCode, logs in and makes the user MyApplication.user. */
	UserEntity register(String phone, String referrer) throws Exception {
		ok(cb -> bo.getCode(cb, phone, "1"));
		ok(cb -> bo.addUser(cb, phone, "secret1", referrer, BackendServer.codeFor(phone), "AdType", "test"));
		return MyApplication.user = JSON.parseObject(ok(cb -> bo.userLogin(cb, phone, "secret1")).toJSONString(), UserEntity.class);
	}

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
	public void accounts() throws Exception {
		String phone = newPhone();
		ok(cb -> bo.getCode(cb, phone, "1"));
		assertEquals("验证码错误", refused(cb -> bo.addUser(cb, phone, "secret1", "", "000000x", "AdType", "test")));
		UserEntity u = register(phone, "");
		assertEquals(phone, u.user_tel);
		assertEquals("n", u.user_is_sign);
		assertEquals("该手机号已注册", refused(cb -> bo.getCode(cb, phone, "1")));
		assertEquals("账号或密码错误", refused(cb -> bo.userLogin(cb, phone, "wrong1")));
		ok(cb -> bo.updateUser(cb, "nick_name", "小王", "1"));
		assertEquals("小王", user().getString("nick_name"));
		ok(cb -> bo.getCode(cb, phone, "2"));
		String code = BackendServer.codeFor(phone);
		ok(cb -> bo.updateUserPassword(cb, phone, "secret2", code));
		assertEquals("验证码错误", refused(cb -> bo.updateUserPassword(cb, phone, "secret3", code)));
		assertEquals(u.id, ok(cb -> bo.userLogin(cb, phone, "secret2")).getString("id"));
	}

	@Test
	public void goodsAndRounds() throws Exception {
		JSONObject index = ok(cb -> bo.getIndexData(cb));
		assertEquals(4, index.getJSONArray("goodsTypeList").size());
		JSONArray byPrice = ok(cb -> bo.getIndexGoodsList(cb, "need_people", "asc", 1)).getJSONArray("goodsList");
		assertEquals(10, byPrice.size());
		assertTrue(byPrice.getJSONObject(0).getIntValue("need_people") <= byPrice.getJSONObject(9).getIntValue("need_people"));
		for (Object g : ok(cb -> bo.getGoodsSearchList(cb, "话费")).getJSONArray("goodsSearchList"))
			assertTrue(((JSONObject) g).getString("good_name").contains("面值"));
	}

	/** A round fills from two buyers, counts down, and draws one winner who owns the drawn number and gets an order. */
	@Test
	public void fullRoundDrawsOneWinner() throws Exception {
		JSONObject r = live("电饭煲");
		String fight = r.getString("id");
		int left = r.getIntValue("need_people") - r.getIntValue("now_people");
		UserEntity a = richUser(100), b = richUser(100);
		MyApplication.user = a;
		if (left > 1) ok(cb -> bo.paymentGoodsFight(cb, "1", fight, "" + left / 2, "n", ""));
		MyApplication.user = b;
		ok(cb -> bo.paymentGoodsFight(cb, "1", fight, "" + (left - left / 2), "n", ""));
		assertTrue(refused(cb -> bo.paymentGoodsFight(cb, "1", fight, "1", "n", "")).contains("已满员"));
		assertEquals("倒计时", ok(cb -> bo.getGoodsInfoData(cb, fight, b.id)).getJSONObject("goodsFightMap").getString("status"));
		assertFalse(fight.equals(live("电饭煲").getString("id")));
		Thread.sleep(BackendServer.COUNTDOWN + 100);
		JSONObject round = ok(cb -> bo.getGoodsInfoData(cb, fight, b.id)).getJSONObject("goodsFightMap");
		assertEquals("已揭晓", round.getString("status"));
		assertEquals("y", round.getString("is_next"));
		String winner = round.getString("win_user_id");
		assertTrue(winner.equals(a.id) || winner.equals(b.id));
		JSONArray nums = ok(cb -> bo.getMoreFightNum(cb, fight, winner)).getJSONArray("myFightList");
		assertTrue(nums.toJSONString().contains("\"" + round.getString("win_num") + "\""));
		JSONObject win = ok(cb -> bo.getFightWinRecordList(cb, winner, 1)).getJSONArray("fightWinRecordList").getJSONObject(0);
		assertEquals(fight, win.getString("id"));
		assertEquals("待发货", win.getString("order_status"));
		String loser = winner.equals(a.id) ? b.id : a.id;
		assertEquals(0, ok(cb -> bo.getFightWinRecordList(cb, loser, 1)).getJSONArray("fightWinRecordList").size());
	}

	@Test
	public void cartAndPayment() throws Exception {
		register(newPhone(), "");
		String fight = live("面值300元").getString("id");
		assertEquals("余额不足", refused(cb -> bo.paymentGoodsFight(cb, "1", fight, "1", "n", "")));
		assertEquals("支付未完成", refused(cb -> bo.rechargeInMoney(cb, "50", "2")));
		richUser(20);
		ok(cb -> bo.addShopCart(cb, "9", "2"));
		JSONObject cart = ok(cb -> bo.getShopCartList(cb));
		JSONObject row = cart.getJSONArray("shopCartList").getJSONObject(0);
		assertEquals("2", cart.getString("all_price"));
		ok(cb -> bo.updateShopCart(cb, row.getString("id"), "3"));
		assertTrue(refused(cb -> bo.updateShopCart(cb, row.getString("id"), "100000")).contains("剩余"));
		ok(cb -> bo.paymentGoodsFight(cb, "1", row.getString("goods_fight_id"), "3", "y", ""));
		assertEquals(0, ok(cb -> bo.getShopCartList(cb)).getJSONArray("shopCartList").size());
		assertEquals("17", user().getString("user_money"));
		assertEquals(3, ok(cb -> bo.getMoreFightNum(cb, fight, MyApplication.user.id)).getJSONArray("myFightList").size());
	}

	@Test
	public void couponLowersThePrice() throws Exception {
		richUser(5);
		JSONArray tickets = ok(cb -> bo.getMyTicketList(cb, "1", 0)).getJSONArray("ticketList");
		assertTrue(tickets.getJSONObject(0).getString("ticket_name").contains("新手面值"));
		String ticket = tickets.getJSONObject(0).getString("id"), fight = live("面值300元").getString("id");
		assertEquals("该优惠券不可用", refused(cb -> bo.paymentGoodsFight(cb, "1", fight, "5", "n", ticket)));
		ok(cb -> bo.paymentGoodsFight(cb, "1", fight, "10", "n", ticket));
		assertEquals("0", user().getString("user_money"));
		assertEquals(0, ok(cb -> bo.getMyTicketList(cb, "1", 0)).getJSONArray("ticketList").size());
	}

	/** A winner's order address and share post; the records of rounds joined. */
	@Test
	public void records() throws Exception {
		UserEntity u = richUser(100);
		JSONObject r = live("0元购");
		String fight = r.getString("id");
		ok(cb -> bo.paymentGoodsFight(cb, "1", fight, "" + (r.getIntValue("need_people") - r.getIntValue("now_people")), "n", ""));
		JSONObject joined = ok(cb -> bo.getFightRecordInfoList(cb, u.id, "", 1)).getJSONArray("fightRecordList").getJSONObject(0);
		assertEquals(fight, joined.getString("id"));
		assertEquals(u.id, ok(cb -> bo.getFightRecordList(cb, fight, 1)).getJSONArray("fightRecordList").getJSONObject(0).getString("user_id"));
		Thread.sleep(BackendServer.COUNTDOWN + 100);
		JSONObject win = ok(cb -> bo.getFightWinRecordList(cb, u.id, 1)).getJSONArray("fightWinRecordList").getJSONObject(0);
		ok(cb -> bo.saveOrderAddress(cb, win.getString("order_id"), "张三", "13700000000", "广东深圳市南山区1号"));
		ok(cb -> bo.publishFightBask(cb, fight, "中了", "很开心", ""));
		assertEquals("该奖品已晒单", refused(cb -> bo.publishFightBask(cb, fight, "中了", "很开心", "")));
		JSONObject again = ok(cb -> bo.getFightWinRecordList(cb, u.id, 1)).getJSONArray("fightWinRecordList").getJSONObject(0);
		assertEquals("广东深圳市南山区1号", again.getString("consignee_address"));
		assertEquals("y", again.getString("is_bask"));
		String bask = ok(cb -> bo.getBaskList(cb, "", u.id, 1)).getJSONArray("baskList").getJSONObject(0).getString("id");
		assertEquals("中了", ok(cb -> bo.getBaskContent(cb, bask)).getJSONObject("baskMap").getString("title"));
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
		assertEquals("7", me.getString("user_score"));
		assertEquals("积分不足", refused(cb -> bo.exchangeInMoney(cb, "1", "100")));
		assertEquals("已领取过该优惠券", refused(cb -> bo.addTicketById(cb, "1")));
		register(newPhone(), a.id);
		BackendServer.setBilling(new Billing() {
			public boolean pay(String no, String channel, double y) { return true; }
		});
		ok(cb -> bo.rechargeInMoney(cb, "100", "2"));
		assertEquals("1", ok(cb -> bo.friendsInfo(cb, a.id)).getString("friends_all"));
		MyApplication.user = a;
		assertEquals(1, ok(cb -> bo.getFriendsByLevel(cb, "1", 1)).getJSONArray("friendsList").size());
		assertEquals("5", user().getString("user_money"));
	}

	@Test
	public void addresses() throws Exception {
		register(newPhone(), "");
		String city = ok(cb -> bo.getCityByProvince(cb, "44")).getJSONArray("cityList").getJSONObject(0).getString("id");
		assertEquals("请选择省市", refused(cb -> bo.saveAddress(cb, "", "13700000000", "张三", "44", "9999", "1号", "n")));
		String first = ok(cb -> bo.saveAddress(cb, "", "13700000000", "张三", "44", city, "1号", "n")).getString("id");
		String second = ok(cb -> bo.saveAddress(cb, "", "13700000001", "李四", "44", city, "2号", "n")).getString("id");
		JSONArray list = ok(cb -> bo.getUserAddressListData(cb)).getJSONArray("addressList");
		assertEquals("y", list.getJSONObject(0).getString("is_default"));
		assertEquals("广东", list.getJSONObject(0).getString("province_name"));
		ok(cb -> bo.changeDefaultAddress(cb, second));
		ok(cb -> bo.delAddress(cb, first));
		list = ok(cb -> bo.getUserAddressListData(cb)).getJSONArray("addressList");
		assertEquals(1, list.size());
		assertEquals("y", list.getJSONObject(0).getString("is_default"));
	}
}
