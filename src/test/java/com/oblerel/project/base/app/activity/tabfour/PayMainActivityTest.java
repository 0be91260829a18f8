/*
 * Drives the checkout screen against the backend that the static block starts. checkout builds
 * PayMainActivity from three extras: a round's id, a share count and "n" for not coming from the
 * cart. Each test logs a buyer in before checking out. The first test is refused for lack of
 * balance, then picks a coupon so the payment goes through, and follows the result screen to the
 * list of numbers bought. The second asks for one share more than the round has left and expects a
 * toast naming what remains.
 */
package com.oblerel.project.base.app.activity.tabfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblerel.project.base.Buyer;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.entity.ShopEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PayMainActivityTest {
	static {
		// The server must be running before any test calls it, so it is started once, when the
		// class loads.
		BackendServer.ensureStarted();
	}

	/**
	 * setup() runs the full create-start-resume cycle, so the screen starts its own loading before
	 * the test reads any view.
	 */
	private static PayMainActivity checkout(ShopEntity round, int count) {
		return Robolectric.buildActivity(PayMainActivity.class, new Intent().putExtra("goods_fight_ids", round.id)
				.putExtra("goods_buy_nums", "" + count).putExtra("is_shop_cart", "n")).setup().get();
	}

	@Test
	public void theNewUserCouponCoversWhatTheBalanceLacksAndTheNumbersFollow() throws Exception {
		ShopEntity round = Buyer.round("面值300元");
		Buyer.login(5);
		PayMainActivity a = checkout(round, 10);
		RadioGroup types = a.findViewById(R.id.pay_main_types), tickets = a.findViewById(R.id.pay_main_tickets);
		// RadioGroup reports -1 while nothing is checked, so this waits until a pay type is chosen
		// and both ticket rows exist; the second of them is clicked later.
		Wait.until(() -> types.getCheckedRadioButtonId() != -1 && tickets.getChildCount() == 2);
		TextView total = a.findViewById(R.id.pay_main_total);
		assertEquals("合计：10元", total.getText().toString());

		a.findViewById(R.id.pay_main_pay).performClick();
		Wait.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// A refused payment must not start the result screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		tickets.getChildAt(1).performClick();
		// Worked numbers: a total of 10, minus a coupon of 5, leaves 5 to pay, which the balance
		// then covers exactly, hence the 0 below.
		assertEquals("合计：10元，优惠券抵扣5元，实付5元", total.getText().toString());
		a.findViewById(R.id.pay_main_pay).performClick();
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("0", Buyer.money());

		PayResultActivity r = Robolectric.buildActivity(PayResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("您成功参与了1件商品共10人次夺宝，信息如下", ((TextView) r.findViewById(R.id.pay_result_tv)).getText().toString());
		ListView rows = r.findViewById(R.id.pay_result_list);
		// The result row starts the numbers screen, and the test reads that intent from the
		// application's shadow.
		rows.performItemClick(null, 0, 0);
		DuoBaoNumActivity n = Robolectric.buildActivity(DuoBaoNumActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		TextView nums = n.findViewById(R.id.duo_bao_num_list);
		Wait.until(() -> nums.length() > 0);
		// One number per share bought, so ten whitespace-separated entries.
		assertEquals(10, nums.getText().toString().split("\\s+").length);
	}

	@Test
	public void moreThanTheRoundHasLeftIsRefused() throws Exception {
		ShopEntity round = Buyer.round("平板电脑");
		Buyer.login(0);
		// One over the remaining count makes the screen refuse on load, with no pay click needed.
		checkout(round, Buyer.left(round) + 1);
		Wait.until(() -> (round.good_name + "剩余" + Buyer.left(round) + "人次").equals(ShadowToast.getTextOfLatestToast()));
	}
}
