/*
 * Follows a good through the trend chart screens against the backend. The first test makes a round
 * that is already drawn and finds its good by search. It opens the chart and checks the period and
 * winner lines, then the buy button before and after pause, and the buyer list of that drawn
 * round. The second test opens the chart on a round and then sells it out, and expects a countdown
 * line instead of a winner. The third takes the network down, and expects the search dialog to
 * close and a pulled-down buyer list to stop refreshing. The shared Buyer and MyApplication.user
 * state is set again by each test.
 */
package com.oblerel.project.base.app.activity.tabthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblerel.project.base.Buyer;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.app.activity.tabfour.PayMainActivity;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Network;

@RunWith(RobolectricTestRunner.class)
public class ZoushituActivityTest {
	static {
		BackendServer.ensureStarted();
	}

	@Test
	public void theTrendChartFollowsAGoodFromSearchToItsDrawnRoundsAndBuyers() throws Exception {
		// one drawn round of the good, bought whole by one buyer
		ShopEntity old = Buyer.round("蓝牙耳机");
		// The buyer logs in with as much as the round has left and then buys all of it, so one
		// buyer owns the whole round.
		Buyer.login(Buyer.left(old));
		Buyer.call(cb -> Buyer.bo().paymentGoodsFight(cb, "1", old.id, "" + Buyer.left(old), "n", ""));
		// Sleeps for the server's countdown so the sold-out round is drawn before the chart asks
		// for it.
		Thread.sleep(BackendServer.COUNTDOWN);

		ZoushituSearchResultActivity s = Robolectric.buildActivity(ZoushituSearchResultActivity.class,
				new Intent().putExtra("key", "蓝牙耳机")).setup().get();
		ListView found = s.findViewById(R.id.lsv_common);
		// Exactly one search hit is expected, the good bought above.
		Wait.until(() -> found.getAdapter().getCount() == 1);
		found.getAdapter().getView(0, null, found).performClick();
		Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(old.good_id, chart.getStringExtra("good_id"));

		// The controller is kept so that pause() can be driven later.
		ActivityController<ZoushituActivity> c = Robolectric.buildActivity(ZoushituActivity.class, chart).setup();
		ZoushituActivity a = c.get();
		TextView title = a.findViewById(R.id.zoushitu_tv_title);
		Wait.until(() -> title.length() > 0);
		// The begin button loads the chart, which stays hidden until its data arrives.
		a.findViewById(R.id.zoushitu_tv_begin).performClick();
		ListView periods = a.findViewById(R.id.zoushitu_listview);
		Wait.until(() -> a.findViewById(R.id.act_zoushitu_chart).getVisibility() == View.VISIBLE);
		assertTrue(periods.getAdapter().getCount() >= 1);
		assertEquals("第" + old.good_period + "期 ：", ((TextView) a.findViewById(R.id.zoushitu_tv_shangyiqishu)).getText().toString());
		// The drawn round's winner line shows the logged-in buyer's nick name and the whole
		// remaining count bought.
		assertEquals(MyApplication.user.nick_name + "购买了" + Buyer.left(old) + "次",
				((TextView) a.findViewById(R.id.zoushitu_tv_zhongjiang)).getText().toString());

		a.findViewById(R.id.zoushitu_tv_buy).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
		// Buying from the chart goes through the cart path, marked "y".
		assertEquals("y", pay.getStringExtra("is_shop_cart"));
		// Once paused, the buy button must start nothing.
		c.pause();
		a.findViewById(R.id.zoushitu_tv_buy).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// the drawn round's buyers; a row opens that buyer's numbers
		ZoushituBuyHistoryActivity h = Robolectric.buildActivity(ZoushituBuyHistoryActivity.class,
				new Intent().putExtra("fight_id", old.id)).setup().get();
		// The adapter's count includes header and footer rows, so data exists only once the count
		// exceeds both. The first data row sits at the header count.
		ListView buyers = ((PullToRefreshListView) h.findViewById(R.id.lsv_common)).getRefreshableView();
		Wait.until(() -> buyers.getAdapter().getCount() > buyers.getHeaderViewsCount() + buyers.getFooterViewsCount());
		buyers.getAdapter().getView(buyers.getHeaderViewsCount(), null, buyers).performClick();
		Intent nums = shadowOf(h).getNextStartedActivity();
		assertEquals(DuoBaoNumActivity.class.getName(), nums.getComponent().getClassName());
		// The row opens the numbers screen for that buyer, who is the logged-in user here.
		assertEquals(MyApplication.user.id, nums.getStringExtra("user_id"));
		buyers.performItemClick(null, buyers.getHeaderViewsCount(), 0); // a list-level pick (keys) is the row's own
	}

	@Test
	public void monitoringWhileTheLastRoundCountsDownShowsItWithoutAWinner() throws Exception {
		ShopEntity r = Buyer.round("每日好礼");
		Buyer.login(Buyer.left(r));
		ActivityController<ZoushituActivity> c = Robolectric.buildActivity(ZoushituActivity.class,
				new Intent().putExtra("fight_id", r.id).putExtra("good_id", r.good_id)).setup();
		ZoushituActivity a = c.get();
		TextView title = a.findViewById(R.id.zoushitu_tv_title), last = a.findViewById(R.id.zoushitu_tv_zhongjiang);
		Wait.until(() -> title.length() > 0);
		// The chart is already open on this round when it sells out, so the next load finds it
		// counting down.
		Buyer.call(cb -> Buyer.bo().paymentGoodsFight(cb, "1", r.id, "" + Buyer.left(r), "n", ""));
		((EditText) a.findViewById(R.id.zoushitu_input_num2)).setText("1");
		a.findViewById(R.id.zoushitu_tv_begin).performClick();
		Wait.until(() -> "即将揭晓，正在倒计时".equals(last.getText().toString()));
		// The countdown is shown in the winner line, without any dialog left showing.
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
		c.pause();
	}

	@Test
	public void aNetworkFailureLeavesNeitherTheSearchNorTheBuyersListStuck() throws Exception {
		ShopEntity r = Buyer.round("蓝牙耳机");
		// try/finally restores the network, so a failing assertion cannot leave later tests
		// offline.
		Network.down(true);
		try {
			Robolectric.buildActivity(ZoushituSearchResultActivity.class, new Intent().putExtra("key", "耳机")).setup();
			// Even when the request fails, the loading dialog must close.
			Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());

			PullToRefreshListView buyers = Robolectric.buildActivity(ZoushituBuyHistoryActivity.class,
					new Intent().putExtra("fight_id", r.id)).setup().get().findViewById(R.id.lsv_common);
			// Each pair is an action and a y position at x = 10: press at 5, drag to 100 and 500,
			// release at 500, which is a long enough pull to trigger a refresh.
			int[][] pull = { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_MOVE, 500 },
					{ MotionEvent.ACTION_UP, 500 } };
			for (int[] e : pull) {
				buyers.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
			}
			// The pull must have started a refresh, and the failed load must then end it.
			assertTrue(buyers.isRefreshing());
			Wait.until(() -> !buyers.isRefreshing());
		} finally {
			Network.down(false);
		}
	}
}
