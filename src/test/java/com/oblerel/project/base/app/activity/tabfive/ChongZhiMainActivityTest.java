/*
 * Checks recharging from ShouChongActivity, whose 50 option opens ChongZhiMainActivity with 50
 * prefilled. Once two payment types load, paying while Buyer.paid is false shows a toast, starts
 * nothing and leaves the balance at 0. Paying with the second type while paid(true) is set opens
 * the result screen and credits 50. A fresh recharge screen then lists that one record. A second
 * test checks that the share option sends a logged-out user to login.
 */
package com.oblerel.project.base.app.activity.tabfive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.oblerel.project.base.Buyer;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabfour.ChongzhiResultActivity;
import com.oblerel.project.base.app.activity.tabthree.ShouChongActivity;
import com.oblerel.project.base.entity.CZHEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChongZhiMainActivityTest {
	static {
		BackendServer.ensureStarted();
	}

	@Test
	public void aRechargeFromShouChongCreditsOnlyWhenTheOutsidePaymentIsPaid() throws Exception {
		Buyer.login(0);
		ShouChongActivity s = Robolectric.buildActivity(ShouChongActivity.class).setup().get();
		s.findViewById(R.id.shouchong_50).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		ChongZhiMainActivity a = Robolectric.buildActivity(ChongZhiMainActivity.class, i).setup().get();
		assertEquals("50", ((EditText) a.findViewById(R.id.et_money)).getText().toString());
		RadioGroup types = a.findViewById(R.id.chongzhi_types);
		// Two radio children means the payment types have loaded, which the pay click needs.
		Wait.until(() -> types.getChildCount() == 2);

		// the billing stand-in answers unpaid: nothing is credited
		a.findViewById(R.id.btn_pay).performClick();
		Wait.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		// An unpaid reply must start no result screen and credit nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("0", Buyer.money());

		types.getChildAt(1).performClick();
		// Payments count as paid only around this click; the finally resets it so other tests see
		// unpaid.
		Buyer.paid(true);
		try {
			a.findViewById(R.id.btn_pay).performClick();
			// peek leaves the intent queued for the class check below.
			Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		} finally {
			Buyer.paid(false);
		}
		assertEquals(ChongzhiResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("50", Buyer.money());

		// A new screen opened without an intent shows the recharge record list.
		ListView records = Robolectric.buildActivity(ChongZhiMainActivity.class).setup().get().findViewById(R.id.lsv_common);
		Wait.until(() -> records.getAdapter().getCount() == 1);
		CZHEntity r = (CZHEntity) records.getAdapter().getItem(0);
		// Type and amount are joined with a space and compared as one string.
		assertEquals("充值 +50", r.type + " " + r.get_money);
	}

	@Test
	public void shouChongAsksALoggedOutUserToLogInBeforeSharing() {
		MyApplication.user = null;
		ShouChongActivity s = Robolectric.buildActivity(ShouChongActivity.class).setup().get();
		s.findViewById(R.id.shouchong_fenxiang).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}
}
