/*
 * Drives ModelA2MainActivity under Robolectric against BackendServer, which the static block
 * starts before any test runs. Server replies arrive on worker threads, so every check goes
 * through call() or Wait.until, which keep running the main looper until the reply or the view
 * state shows up. login() registers a fresh phone number each time and puts the user into the
 * static MyApplication.user that the screens read. The tests share static state (the logged-in
 * user, the server seed, billing and the Network.down switch), so a test that changes the seed or
 * the network puts it back in a finally block.
 */
package com.oblerel.project.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.project.base.adapter.TabTwoAdapter;
import com.oblerel.project.base.app.activity.common.EditNumActivity;
import com.oblerel.project.base.app.activity.common.ShopCarActivity;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfive.ShareMainActivity;
import com.oblerel.project.base.app.activity.tabfive.WinHistoryActivity;
import com.oblerel.project.base.app.activity.tabfour.PayMainActivity;
import com.oblerel.project.base.app.activity.tabfive.ZhaomuTudiActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.datamgr.RefreshBottomCarNumberMgr;
import com.oblerel.project.base.datamgr.RefreshCarMgr;
import com.oblerel.project.base.datamgr.RefreshHongbaoMgr;
import com.oblerel.project.base.datamgr.RefreshMainInfoMgr;
import com.oblerel.project.base.datamgr.RefreshMoreFightMgr;
import com.oblerel.project.base.datamgr.RefreshQiandaoMgr;
import com.oblerel.project.base.datamgr.RefreshTab1Mgr;
import com.oblerel.project.base.datamgr.RefreshUserMsgMgr;
import com.oblerel.project.base.datamgr.RefreshUserUIMsgMgr;
import com.oblerel.project.base.datamgr.RefreshYoujianMgr;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.entity.UserEntity;
import com.oblerel.project.base.entity.WinKonwEntity;
import com.oblerel.project.base.view.WinAlertDialog;
import com.oblerel.project.base.view.XinshouHongbaoDialog;
import com.oblerel.project.base.widget.CountdownView;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import server.BackendServer;
import server.Billing;
import server.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, started as the app starts it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ModelA2MainActivityTest {

	static {
		BackendServer.ensureStarted();
	}

	@Test
	public void tabsSwitchAndTabsFourAndFiveNeedLoginAndBackTwiceExits() throws Exception {
		// Clears the user so the screen starts logged out; tabs four and five then have to send
		// the user to LoginActivity instead of switching.
		MyApplication.user = null;
		ModelA2MainActivity a = start();
		a.findViewById(R.id.tab_bottom_two_btn).performClick();
		assertTrue(shown(a, R.id.frag_two) && !shown(a, R.id.frag_one));
		a.findViewById(R.id.tab_bottom_four_btn).performClick();
		// While logged out, the tab-four click only starts LoginActivity and tab two stays the
		// visible fragment.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown(a, R.id.frag_two) && !shown(a, R.id.frag_four));
		// Logging in after the activity is already up depends on the RefreshUserUIMsgMgr notice
		// sent in login().
		login();
		a.findViewById(R.id.tab_bottom_five_btn).performClick();
		assertTrue(shown(a, R.id.frag_five) && !shown(a, R.id.frag_two));
		assertEquals("ID：" + MyApplication.user.id, text(a, R.id.frag_five, R.id.tv_userid));
		a.findViewById(R.id.tab_bottom_four_btn).performClick();
		assertTrue(shown(a, R.id.frag_four) && !shown(a, R.id.frag_five));

		// The first back press only shows the toast, and the activity must still be running; the
		// second press finishes it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeListSortsByPriceAndLoadsTheNextPage() throws Exception {
		MyApplication.user = null;
		ModelA2MainActivity a = start();
		// The first click puts the "面值300元" good first among the ten shown; the second click
		// reverses the order, and the good falls out of the first page.
		a.findViewById(R.id.view41).performClick();
		Wait.until(() -> goods(a).size() == 10 && goods(a).get(0).endsWith("面值300元"));
		a.findViewById(R.id.view41).performClick();
		Wait.until(() -> goods(a).size() == 10 && !goods(a).get(0).endsWith("面值300元"));
		ListView list = list(a, R.id.frag_one, R.id.lsv_common);
		// Selecting near the end of the list, whose count includes the header, triggers the next
		// page. Here that page adds one good, the 300 one, at index 10.
		list.setSelection(list.getCount() - 2);
		Wait.until(() -> goods(a).size() == 11);
		assertTrue(goods(a).get(10).endsWith("面值300元"));
	}

	@Test
	public void latestAnnouncedCountsDownThenShowsTheWinner() throws Exception {
		login();
		ModelA2MainActivity a = start();
		// A billing that always pays lets the 100-yuan recharge succeed; the default billing is
		// put back right after so later purchases do not pay automatically.
		BackendServer.setBilling(new Billing() {
			@Override
			public boolean pay(String out_trade_no, String channel, double yuan) {
				return true;
			}
		});
		call(cb -> AppBo.newInstance(app()).rechargeInMoney(cb, "100", "1"));
		BackendServer.setBilling(new Billing() { });
		JSONObject round = null;
		for (Object o : JSONObject.parseObject(call(cb -> AppBo.newInstance(app()).getIndexGoodsList(cb, "need_people", "asc", 1)).getData()).getJSONArray("goodsList")) {
			if (((JSONObject) o).getString("good_name").equals("蓝牙耳机")) round = (JSONObject) o;
		}
		// Buying every seat that is left (for example 10 needed, 4 taken, buy 6) fills the round,
		// so the server starts its draw countdown.
		String id = round.getString("id"), left = "" + (round.getIntValue("need_people") - round.getIntValue("now_people"));
		assertTrue(call(cb -> AppBo.newInstance(app()).paymentGoodsFight(cb, "0", id, left, "n", "")).isSuccess());
		// The notice makes the screen reload its newest-announced grid, where the filled round now
		// shows in its countdown layout (ll_view2).
		RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
		GridView grid = (GridView) a.findViewById(R.id.new_result);
		Wait.until(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.ll_view2).isShown());
		// The real sleep lets the server's draw time pass; the idleFor calls below only advance
		// the looper clock that the row's countdown runs on.
		Thread.sleep(BackendServer.COUNTDOWN);
		// Rebound halfway, the row counts on to the same end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BackendServer.COUNTDOWN / 2));
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BackendServer.COUNTDOWN / 2));
		// When the countdown ends, the row switches to the winner layout (ll_view1), and the
		// winner name must not be empty.
		Wait.until(() -> grid.getChildAt(0).findViewById(R.id.ll_view1).isShown());
		String winner = text(grid.getChildAt(0), R.id.winerTv);
		assertFalse(winner.isEmpty());
		a.findViewById(R.id.tab_bottom_two_btn).performClick();
		// Tab two has to list the same winner; its first cell shows the winner layout, and its
		// number starts with "100".
		Wait.until(() -> cells(list(a, R.id.frag_two, R.id.lsv_common)).stream().anyMatch(c -> winner.equals(text(c, R.id.winnerTv))));
		View drawn = cells(list(a, R.id.frag_two, R.id.lsv_common)).get(0);
		assertEquals(winner, text(drawn, R.id.winnerTv));
		assertTrue(drawn.findViewById(R.id.ll_view1).getVisibility() == View.VISIBLE && text(drawn, R.id.winNumTv).startsWith("100"));
		// Tapping the grid cell opens ShopDetailActivity with the round's id as fight_id.
		grid.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("fight_id"));

		// A stored user_id plus the winAlert extra makes a freshly started main screen show
		// WinAlertDialog; its second image opens WinHistoryActivity.
		SharedPreferencesUtil.setValue(app(), "user_id", MyApplication.user.id);
		ModelA2MainActivity b = Robolectric.buildActivity(ModelA2MainActivity.class, new Intent().putExtra("winAlert", "y")).setup().get();
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof WinAlertDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.win_alert_dialog_iv2).performClick();
		assertEquals(WinHistoryActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabTwoCountdownRowBoundAgainKeepsItsEnd() {
		WinKonwEntity e = new WinKonwEntity();
		e.status = "倒计时";
		e.is_show_daojishi = "y";
		// The countdown is 1000 ms. After 600 ms the row is bound again, and then 500 ms more
		// pass, 1100 ms in all. If rebinding kept the old end, the countdown ends once; if it
		// restarted from 1000, it would still be running and ends would stay 0.
		e.daojishi_time = "1000";
		TabTwoAdapter adapter = new TabTwoAdapter(app(), new ArrayList<WinKonwEntity>(Arrays.asList(e)));
		View row = adapter.getView(0, null, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		adapter.getView(0, row, null);
		int[] ends = new int[1];
		((CountdownView) row.findViewById(R.id.timerTv)).setOnCountdownEndListener(cv -> ends[0]++);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, ends[0]);
	}

	@Test
	public void discoverListsTheFindItemsAndOpensThemAfterLogin() throws Exception {
		MyApplication.user = null;
		ModelA2MainActivity a = start();
		a.findViewById(R.id.tab_bottom_three_btn).performClick();
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.fragment_tab_three_b_ll);
		ListView list = p.getRefreshableView();
		// The discover list holds six items; item 1 carries the "招募徒弟" title.
		Wait.until(() -> p.getRefreshAdapter().getCount() == 6);
		assertEquals("招募徒弟", ((TextView) p.getRefreshAdapter().getView(1, null, list).findViewById(R.id.item_fragment_find_tv1)).getText());
		// Item 2 asks for a login first; after login() it opens ZhaomuTudiActivity, and items 1
		// and 0 both open ShareMainActivity.
		list.performItemClick(null, 2, 2);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login();
		list.performItemClick(null, 2, 2);
		assertEquals(ZhaomuTudiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 1, 1);
		assertEquals(ShareMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 0, 0);
		assertEquals(ShareMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// With the network down, a pull from y 0 to 500 starts a refresh, and the failed request
		// must still end it. The finally block brings the network back for later tests.
		Network.down(true);
		try {
			drag(p, 0, 500);
			assertTrue(p.isRefreshing());
			Wait.until(() -> !p.isRefreshing());
		} finally {
			Network.down(false);
		}
	}

	@Test
	public void homeShowsAsManyTypeTabsAsTheServerSends() throws Exception {
		MyApplication.user = null;
		// Reads BackendServer's private seed by reflection and drops the fourth type tab, so the
		// server sends three.
		Field seed = BackendServer.class.getDeclaredField("seed");
		seed.setAccessible(true);
		JSONArray tabs = ((JSONObject) seed.get(null)).getJSONArray("tabs");
		Object fourth = tabs.remove(3);
		try {
			ListView list = list(start(), R.id.frag_one, R.id.lsv_common);
			View header = list.getAdapter().getView(0, null, list);
			// Three tabs sent means view3 is shown and view4 is hidden.
			assertEquals(View.VISIBLE, header.findViewById(R.id.view3).getVisibility());
			assertEquals(View.GONE, header.findViewById(R.id.view4).getVisibility());
		} finally {
			// Puts the removed tab back at the end of the array, so the seed keeps four tabs for
			// later tests.
			tabs.add(fourth);
		}
	}

	@Test
	public void latestTabScrolledAndRefreshedOfflineThenReloads() throws Exception {
		// The buyer starts with 30 yuan. Each pass looks the round up again because buying all
		// seats that are left fills it, and a new round has to be found for the next purchase.
		Buyer.login(30);
		for (int i = 0; i < 3; i++) {
			ShopEntity r = Buyer.round("蓝牙耳机");
			Buyer.call(cb -> Buyer.bo().paymentGoodsFight(cb, "1", r.id, "" + Buyer.left(r), "n", ""));
		}
		ModelA2MainActivity a = start();
		a.findViewById(R.id.tab_bottom_two_btn).performClick();
		ListView list = list(a, R.id.frag_two, R.id.lsv_common);
		PullToRefreshListView p = (PullToRefreshListView) list.getParent();
		// Waits for the three rounds bought above to appear as announced cells.
		Wait.until(() -> cells(list).size() >= 3);
		Network.down(true);
		try {
			// The reload notice, the upward drag (350 to -400, toward the list end) and the
			// pull-down all run offline; the refresh must still stop.
			RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
			drag(p, 350, -400);
			drag(p, 0, 500);
			assertTrue(p.isRefreshing());
			Wait.until(() -> !p.isRefreshing());
		} finally {
			Network.down(false);
		}
		// Once the network is back, a new notice has to fill the list again.
		RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
		Wait.until(() -> !cells(list).isEmpty());
	}

	@Test
	public void cartRefreshAndDeleteOfflineFinish() throws Exception {
		login();
		ModelA2MainActivity a = start();
		// Adds the first home good to the cart through its cart icon.
		cells(list(a, R.id.frag_one, R.id.lsv_common)).get(0).findViewById(R.id.addCartIv).performClick();
		a.findViewById(R.id.tab_bottom_four_btn).performClick();
		View cart = a.getSupportFragmentManager().findFragmentById(R.id.frag_four).getView();
		// select_iv exists only once a cart row has been drawn.
		Wait.until(() -> cart.findViewById(R.id.select_iv) != null);
		PullToRefreshListView p = (PullToRefreshListView) cart.findViewById(R.id.lsv_collect);
		Network.down(true);
		try {
			drag(p, 0, 500);
			assertTrue(p.isRefreshing());
			Wait.until(() -> !p.isRefreshing());
			// Offline, the edit button, the row selection and the confirmed delete must show a
			// progress dialog that closes even though the delete request fails.
			cart.findViewById(R.id.main_top_right_tv).performClick();
			cart.findViewById(R.id.select_iv).performClick();
			cart.findViewById(R.id.js_or_delt).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			Wait.until(() -> !progress.isShowing());
		} finally {
			Network.down(false);
		}
	}

	@Test
	public void closedScreensLeaveNoObserversBehind() throws Exception {
		login();
		// These ten notices are Observables that screens register with; their observer counts are
		// taken before any screen opens.
		Object[] m = {RefreshMainInfoMgr.newInstance(), RefreshCarMgr.newInstance(), RefreshUserUIMsgMgr.newInstance(), RefreshUserMsgMgr.newInstance(), RefreshHongbaoMgr.newInstance(),
				RefreshYoujianMgr.newInstance(), RefreshTab1Mgr.newInstance(), RefreshMoreFightMgr.newInstance(), RefreshQiandaoMgr.newInstance(), RefreshBottomCarNumberMgr.newInstance()};
		String before = observers(m);
		ActivityController<ModelA2MainActivity> main = Robolectric.buildActivity(ModelA2MainActivity.class).setup();
		Wait.until(() -> !goods(main.get()).isEmpty());
		// Each screen is driven through pause, stop and destroy, so every registration made on
		// create has to be undone by then for the counts to match.
		main.pause().stop().destroy();
		Robolectric.buildActivity(ShopCarActivity.class).setup().pause().stop().destroy();
		assertEquals(before, observers(m));
	}

	@Test
	public void cartAddsChangesAndDeletes() throws Exception {
		login();
		ModelA2MainActivity a = start();
		cells(list(a, R.id.frag_one, R.id.lsv_common)).get(0).findViewById(R.id.addCartIv).performClick();
		// The bottom badge appears and shows 1 after one add.
		Wait.until(() -> a.findViewById(R.id.bottom_point_rl).isShown());
		assertEquals("1", text(a, R.id.bottom_point_tv));
		a.findViewById(R.id.tab_bottom_four_btn).performClick();
		View cart = a.getSupportFragmentManager().findFragmentById(R.id.frag_four).getView();
		Wait.until(() -> cart.findViewById(R.id.input_num) != null);
		int n = Integer.parseInt(text(cart, R.id.input_num));
		// The plus button must raise the count on screen and in the server's cart row, and the
		// price shown must equal the server's all_price.
		cart.findViewById(R.id.iv_add).performClick();
		Wait.until(() -> text(cart, R.id.input_num).equals("" + (n + 1)));
		assertEquals(n + 1, cartRow().getIntValue("goods_buy_num"));
		assertEquals(cartPrice(), text(cart, R.id.tv_price));

		// Tapping the count opens EditNumActivity. It is built from that same intent, and
		// confirming 1 must finish it and update the cart row.
		cart.findViewById(R.id.input_num).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(EditNumActivity.class.getName(), edit.getComponent().getClassName());
		EditNumActivity e = Robolectric.buildActivity(EditNumActivity.class, edit).setup().get();
		((EditText) e.findViewById(R.id.input_num)).setText("1");
		e.findViewById(R.id.sureTv).performClick();
		Wait.until(() -> e.isFinishing() && text(cart, R.id.input_num).equals("1"));
		assertEquals(1, cartRow().getIntValue("goods_buy_num"));
		// In normal mode this button settles the cart: it opens PayMainActivity with the row's
		// fight id, count 1 and is_shop_cart "y".
		cart.findViewById(R.id.js_or_delt).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(cartRow().getString("goods_fight_id") + "/1/y", pay.getStringExtra("goods_fight_ids") + "/" + pay.getStringExtra("goods_buy_nums") + "/" + pay.getStringExtra("is_shop_cart"));

		// The edit button turns the same button into delete. Confirming empties the cart, hides
		// the badge, shows the empty view and restores the settle label.
		cart.findViewById(R.id.main_top_right_tv).performClick();
		assertEquals("删除", text(cart, R.id.js_or_delt));
		Wait.until(() -> cart.findViewById(R.id.select_iv).isShown());
		cart.findViewById(R.id.select_iv).performClick();
		cart.findViewById(R.id.js_or_delt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> cart.findViewById(R.id.noGoodView).isShown() && !a.findViewById(R.id.bottom_point_rl).isShown());
		assertEquals("结算", text(cart, R.id.js_or_delt));
		assertEquals(null, cartRow());
	}

	@Test
	public void newUserGetsTheCouponDialogAndBadgeAndSignsInOnce() throws Exception {
		login();
		ModelA2MainActivity a = start();
		// Half a second of looper time lets the delayed coupon dialog appear for a new user.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Dialog coupon = ShadowDialog.getLatestDialog();
		assertTrue(coupon instanceof XinshouHongbaoDialog && coupon.isShowing());
		coupon.findViewById(R.id.xinshouhongbao_close).performClick();
		// Closing the dialog hides it and stores show_new_hongbao as false; the true default
		// passed here would make the check fail if nothing had been stored.
		assertFalse(coupon.isShowing() || SharedPreferencesUtil.getBoolean(app(), "show_new_hongbao", true));
		a.findViewById(R.id.tab_bottom_five_btn).performClick();
		// Tab five shows the red-packet badge ("1") and the mail icon once the user data arrives.
		Wait.until(() -> a.findViewById(R.id.hongbao_rl_point).isShown() && a.findViewById(R.id.youjian_iv).isShown());
		assertEquals("1", text(a, R.id.hongbao_tv));
		String points = text(a, R.id.jifen);
		assertEquals("每日签到", text(a, R.id.qiandao));
		// Signing in changes the points shown, relabels and disables the button, and toasts
		// success; a second server sign-in must answer "今日已签到".
		a.findViewById(R.id.qiandao).performClick();
		Wait.until(() -> !text(a, R.id.jifen).equals(points));
		assertEquals("已签到", text(a, R.id.qiandao));
		assertFalse(a.findViewById(R.id.qiandao).isEnabled());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到成功"));
		assertEquals("今日已签到", call(cb -> AppBo.newInstance(app()).signIn(cb)).getDesc());
	}

	/** Starts the launcher screen and waits for the home tab's goods. */
	private static ModelA2MainActivity start() throws Exception {
		// setup() runs create, start and resume; waiting for the first home goods makes sure the
		// first page has loaded before a test goes on.
		ModelA2MainActivity a = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get();
		Wait.until(() -> !goods(a).isEmpty());
		return a;
	}

	/** The observer counts of the given change notices. */
	private static String observers(Object[] mgrs) throws Exception {
		// Reads android.database.Observable's private observer list by reflection; every object
		// passed in has to be such an Observable.
		Field f = android.database.Observable.class.getDeclaredField("mObservers");
		f.setAccessible(true);
		String out = "";
		// Builds one string of counts, for example "1 0 2 ", so two snapshots compare in one
		// assertEquals.
		for (Object m : mgrs) out += ((List<?>) f.get(m)).size() + " ";
		return out;
	}

	/** A finger drags from y = from to y = to and lets go. */
	private static void drag(View v, int from, int to) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		// Moves in 25 px steps and stops only on exact equality, so to - from must be a multiple
		// of 25. For example, drag(p, 0, 500) sends a down at 0, moves at 0, 25 … 475 (20 moves),
		// then the up at 500.
		for (int y = from; y != to; y += Integer.signum(to - from) * 25) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** A new user, logged in as LoginActivity does it. */
	private static void login() throws Exception {
		// "13" plus nine digits from the clock; floorMod keeps the value non-negative. For
		// example, …000000042 gives "13000000042", an 11-digit number that is new each run.
		String phone = String.format("13%09d", Math.floorMod(System.nanoTime(), 1000000000L));
		AppBo bo = AppBo.newInstance(app());
		call(cb -> bo.getCode(cb, phone, "1"));
		// codeFor returns the code the server issued for that phone in getCode, so registration
		// passes its code check.
		call(cb -> bo.addUser(cb, phone, "pw1234", "", BackendServer.codeFor(phone), "1", ""));
		MyApplication.user = JsonUtil.toObject(call(cb -> bo.userLogin(cb, phone, "pw1234")).getData(), UserEntity.class);
		// Tells open screens that the user changed, so they redraw their user views.
		RefreshUserUIMsgMgr.newInstance().notifyDataSetChanged();
	}

	private static BaseResp call(Consumer<HttpCallBack<BaseResp>> request) throws Exception {
		final BaseResp[] reply = new BaseResp[1];
		// The one-slot array lets the callback hand the reply out. A network error never fills it,
		// so Wait.until gives up after 10 s.
		request.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp resp) { reply[0] = resp; }
			public void progress(Object... values) { }
			public void onNetWorkError() { }
		});
		Wait.until(() -> reply[0] != null);
		return reply[0];
	}

	private static JSONObject cartRow() throws Exception {
		JSONArray rows = JSONObject.parseObject(call(cb -> AppBo.newInstance(app()).getShopCartList(cb)).getData()).getJSONArray("shopCartList");
		// Gives null for an empty cart, which the delete test checks for.
		return rows.isEmpty() ? null : rows.getJSONObject(0);
	}

	private static String cartPrice() throws Exception {
		return JSONObject.parseObject(call(cb -> AppBo.newInstance(app()).getShopCartList(cb)).getData()).getString("all_price");
	}

	private static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static boolean shown(ModelA2MainActivity a, int fragment) {
		// Tabs are told apart by the visibility of each fragment's root view.
		return a.getSupportFragmentManager().findFragmentById(fragment).getView().getVisibility() == View.VISIBLE;
	}

	private static String text(ModelA2MainActivity a, int fragment, int id) {
		return text(a.getSupportFragmentManager().findFragmentById(fragment).getView(), id);
	}

	private static String text(ModelA2MainActivity a, int id) {
		// Searches the whole window, for views outside the fragments such as the bottom badge.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ListView list(ModelA2MainActivity a, int fragment, int id) {
		View v = a.getSupportFragmentManager().findFragmentById(fragment).getView().findViewById(id);
		// The ids point at PullToRefreshListView wrappers; the inner ListView is the one with the
		// adapters.
		return ((PullToRefreshListView) v).getRefreshableView();
	}

	/** The titles of the home tab's goods. */
	private static List<String> goods(ModelA2MainActivity a) {
		List<String> out = new ArrayList<String>();
		for (View cell : cells(list(a, R.id.frag_one, R.id.lsv_common))) {
			out.add(text(cell, R.id.tv_title));
		}
		return out;
	}

	/** The cells of a two-column list, each drawn through the list's adapters. */
	private static List<View> cells(ListView list) {
		// The list's adapter wraps the row adapter with a header. Each row is a ViewGroup of two
		// cells, and hidden cells (an odd final row) are skipped. The views are newly made by
		// getView, not the ones on screen.
		ListAdapter grid = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < grid.getCount(); i++) {
			ViewGroup row = (ViewGroup) grid.getView(i, null, list);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (row.getChildAt(c).getVisibility() == View.VISIBLE) {
					out.add(row.getChildAt(c));
				}
			}
		}
		return out;
	}
}
