/*
 * Exercises ShopDetailActivity against the backend server, which the static block starts before
 * any test runs. open() builds the screen for a round id and waits until the title fills, the sign
 * that the detail reply arrived. next() takes the next started intent from a context's shadow and
 * checks its target class. The first test checks the detail text, where each button leads, and
 * adding to the cart. The second buys out a round through BuyNow and PayMain, then restarts the
 * screen to see the countdown and, after BackendServer.COUNTDOWN, the winner.
 */
package com.oblerel.project.base.app.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.project.base.Buyer;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.ImageBrowserActivity;
import com.oblerel.project.base.app.activity.tabfive.ShareMainActivity;
import com.oblerel.project.base.app.activity.tabfour.PayMainActivity;
import com.oblerel.project.base.app.activity.tabfour.PayResultActivity;
import com.oblerel.project.base.app.activity.tabthree.ZoushituBuyHistoryActivity;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.entity.UserEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {
	static {
		// Runs when the class loads, before open() sends its first request.
		BackendServer.ensureStarted();
	}

	/**
	 * Returns the controller rather than the activity so a test can later drive lifecycle restarts
	 * on the same screen.
	 */
	private static ActivityController<ShopDetailActivity> open(String fightId) throws Exception {
		ActivityController<ShopDetailActivity> c = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("fight_id", fightId)).setup();
		TextView title = c.get().findViewById(R.id.tv_title);
		// An empty title means the detail reply has not arrived; checking other fields before this
		// would race the request.
		Wait.until(() -> title.length() > 0);
		return c;
	}

	private static Intent next(android.content.Context c, Class<?> expected) {
		// Shadow.extract works for an activity and for the application context alike;
		// getNextStartedActivity removes the intent it returns, so successive calls see successive
		// starts.
		Intent i = ((ShadowContextWrapper) Shadow.extract(c)).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void detailShowsTheRoundAndLeadsToBuyingCartPicturesAndRecords() throws Exception {
		Buyer.login(0);
		ShopEntity round = Buyer.round("智能手机");
		ShopDetailActivity a = open(round.id).get();
		// The title is built as the bracketed period followed by the good's name.
		assertEquals("[第" + round.good_period + "期]" + round.good_name, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.tv_need)).getText().toString().endsWith("剩余" + Buyer.left(round) + "人次"));
		assertEquals("您还没有参与本期夺宝", ((TextView) a.findViewById(R.id.tv_my_num)).getText().toString());

		ViewPager pager = a.findViewById(R.id.shop_detail_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		((View) pager.getAdapter().instantiateItem((View) pager, 1)).findViewById(R.id.glo_city_banner_img).performClick();
		// The banner click starts its screen from the application context, not the activity, so
		// that context's queue is read.
		Intent img = next(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class);
		// Page 1 was the one clicked, so the browser is asked to open at the second of the pager's
		// two images.
		assertEquals(1, img.getIntExtra("iamge_browser_id", 0));
		assertEquals(2, img.getStringArrayExtra("image_browser_imgs").length);

		a.findViewById(R.id.buy_now).performClick();
		Intent buy = next(a, BuyNowActivity.class);
		assertEquals(round.id, buy.getStringExtra("good_id"));
		assertEquals(Buyer.left(round), buy.getIntExtra("last_num", 0));
		a.findViewById(R.id.tv_history).performClick();
		assertEquals(round.good_id, next(a, HistoryAnswerActivity.class).getStringExtra("good_id"));
		a.findViewById(R.id.tv_joiner).performClick();
		assertEquals(round.id, next(a, ZoushituBuyHistoryActivity.class).getStringExtra("fight_id"));
		a.findViewById(R.id.tv_share).performClick();
		assertEquals(2, next(a, ShareMainActivity.class).getIntExtra("from_type", 0));
		a.findViewById(R.id.car_iv).performClick();
		next(a, ShopCarActivity.class);

		// Only a toast confirms the add; the cart is then read straight from the server to see
		// that the round's fight id is in it.
		a.findViewById(R.id.add_car).performClick();
		Wait.until(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		String cart = JSONObject.parseObject(Buyer.call(cb -> Buyer.bo().getShopCartList(cb)).getData()).getString("shopCartList");
		assertTrue(cart.contains("\"goods_fight_id\":\"" + round.id + "\""));
	}

	@Test
	public void aFilledRoundCountsDownAndShowsItsOneWinner() throws Exception {
		ShopEntity round = Buyer.round("电饭煲");
		int left = Buyer.left(round);
		// The amount passed is the cost of every remaining number, for example 7 left at a single
		// price of 2 gives 14.
		UserEntity me = Buyer.login(left * Integer.parseInt(round.good_single_price));
		ActivityController<ShopDetailActivity> c = open(round.id);
		ShopDetailActivity a = c.get();

		// buy every number left: detail -> BuyNow ("包尾") -> PayMain -> PayResult
		a.findViewById(R.id.buy_now).performClick();
		// Each started intent is replayed into a real activity so the screens chain as they would
		// in the app.
		BuyNowActivity buy = Robolectric.buildActivity(BuyNowActivity.class, next(a, BuyNowActivity.class)).setup().get();
		buy.findViewById(R.id.buy_now_rball).performClick();
		buy.findViewById(R.id.sureBtn).performClick();
		PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, next(buy, PayMainActivity.class)).setup().get();
		RadioGroup types = pay.findViewById(R.id.pay_main_types), tickets = pay.findViewById(R.id.pay_main_tickets);
		// Paying needs a chosen payment type and filled tickets, both loaded from replies, so the
		// click waits for them.
		Wait.until(() -> types.getCheckedRadioButtonId() != -1 && tickets.getChildCount() > 0);
		pay.findViewById(R.id.pay_main_pay).performClick();
		// peek leaves the intent queued for next() on the line below to consume.
		Wait.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
		next(pay, PayResultActivity.class);

		// the good's past rounds list the full round; its row opens that round
		HistoryAnswerActivity h = Robolectric.buildActivity(HistoryAnswerActivity.class,
				new Intent().putExtra("good_id", round.good_id)).setup().get();
		PullToRefreshListView list = h.findViewById(R.id.lsv_common);
		Wait.until(() -> list.getRefreshAdapter().getCount() > 0);
		ListView lv = list.getRefreshableView();
		// List positions count header views, so getHeaderViewsCount() selects the first data row.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		assertEquals(round.id, next(h, ShopDetailActivity.class).getStringExtra("fight_id"));

		// A full lifecycle cycle on the same instance is what brings the screen to show the filled
		// round, seen when the countdown view appears.
		c.pause().stop().restart().start().resume();
		Wait.until(() -> a.findViewById(R.id.ll_countdown).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_next).getVisibility());
		a.findViewById(R.id.buy_now).performClick();
		// Buying into a full round only raises a toast and starts no screen.
		assertEquals("本期已满员，请参与最新一期", ShadowToast.getTextOfLatestToast());
		// Sleeping the server's countdown length lets the draw finish before the second restart
		// reads the winner.
		Thread.sleep(BackendServer.COUNTDOWN);
		c.pause().stop().restart().start().resume();
		Wait.until(() -> a.findViewById(R.id.ll_win).getVisibility() == View.VISIBLE);
		String win = ((TextView) a.findViewById(R.id.winTv)).getText().toString();
		// The winner text is passed as the failure message so a mismatch shows what was displayed.
		assertTrue(win, win.startsWith("获得者：" + me.nick_name) && win.contains("本期参与：" + left + "人次"));
		assertTrue(((TextView) a.findViewById(R.id.tv_my_num)).getText().toString().startsWith("您参与了" + left + "人次"));
	}

	@Test
	public void theCartScreenClosesFromTheCartsBackIcon() throws Exception {
		Buyer.login(0);
		ShopCarActivity a = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		View back = a.findViewById(R.id.main_top_left_iv);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		// isFinishing turns true as soon as the back icon calls finish().
		assertTrue(a.isFinishing());
	}
}
