/*
 * Logs in through RewardsTest.login and submits feedback twice: with only a title filled, a toast
 * appears and the screen stays open; with title and content filled, the screen finishes after the
 * server accepts the submission.
 */
package com.oblerel.project.base.app.activity.setting;

import android.widget.TextView;

import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.tabfive.RewardsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

	@Test
	public void sendsFilledFeedbackAndCloses() throws Exception {
		RewardsTest.login("");
		SuggestionActivity a = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		((TextView) a.findViewById(R.id.et_title)).setText("建议");
		a.findViewById(R.id.btn_submit).performClick();
		// The missing-field check runs before any request, so the toast is read at once without
		// waiting.
		assertEquals("请填写标题和内容", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		((TextView) a.findViewById(R.id.et_content)).setText("多上新品");
		a.findViewById(R.id.btn_submit).performClick();
		// Finishing is the sign the server answered; the success toast is checked after it.
		Wait.until(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
