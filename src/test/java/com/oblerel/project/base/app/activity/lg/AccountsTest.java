/*
 * Tests registration, password login, third-party login with phone binding, and password reset
 * against the backend server. It also exposes static helpers that other test classes import.
 * newPhone hands out distinct numbers, type fills a text view, and clickForToast clicks and
 * returns the next toast. fillCode requests a code and types the one BackendServer.codeFor
 * reports, and register runs the sign-up screen until MyApplication.user is set. Every test starts
 * with no user and an empty login type, because these helpers and the screens read and write those
 * shared statics.
 */
package com.oblerel.project.base.app.activity.lg;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	static {
		BackendServer.ensureStarted();
	}

	/**
	 * The last suffix handed out, shared by all callers, which is why newPhone is synchronized.
	 */
	private static long last;

	/** A phone number no other test uses. */
	public static synchronized String newPhone() {
		// Taking the larger of last+1 and the clock's low eight digits keeps each suffix above the
		// previous one even within one millisecond; for example last 500 with clock part 500 gives
		// 501.
		last = Math.max(last + 1, System.currentTimeMillis() % 100000000L);
		// Pads to eight digits after the prefix, so 501 becomes 13900000501, an eleven-digit
		// number.
		return String.format("139%08d", last);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the next toast; returns its text. */
	public static String clickForToast(Activity a, int id) throws Exception {
		// Clears earlier toasts so the wait below ends only on one raised by this click.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks for a code on a screen with phone_number / get_sign and types it into sign_number. */
	public static void fillCode(Activity a, String phone) throws Exception {
		type(a, R.id.phone_number, phone);
		// The toast prefix confirms the code request succeeded before the code is read back from
		// the server.
		assertTrue(clickForToast(a, R.id.get_sign).startsWith("验证码已"));
		type(a, R.id.sign_number, BackendServer.codeFor(phone));
	}

	/** Registers through RegistFirstStepActivity, which logs the new user in. */
	public static Activity register(String phone, String pwd) throws Exception {
		// Cleared so the wait below can end only when this registration sets a user.
		MyApplication.user = null;
		Activity a = Robolectric.buildActivity(RegistFirstStepActivity.class).setup().get();
		fillCode(a, phone);
		type(a, R.id.login_pwd, pwd);
		a.findViewById(R.id.verification).performClick();
		Wait.until(() -> MyApplication.user != null);
		return a;
	}

	@Before
	public void reset() {
		MyApplication.user = null;
		MyApplication.loginType = "";
	}

	@Test
	public void registerChecksFieldsAndCodeThenLogsIn() throws Exception {
		Activity a = Robolectric.buildActivity(RegistFirstStepActivity.class).setup().get();
		// With no phone typed, the click fails validation before any request is sent.
		assertEquals("请输入手机号", clickForToast(a, R.id.verification));
		String phone = newPhone();
		fillCode(a, phone);
		type(a, R.id.login_pwd, "abc123");
		// A trailing extra digit makes the code wrong; the screen must stay open and no user may
		// be set.
		type(a, R.id.sign_number, BackendServer.codeFor(phone) + "9");
		assertEquals("验证码错误", clickForToast(a, R.id.verification));
		assertNull(MyApplication.user);
		assertFalse(a.isFinishing());
		type(a, R.id.sign_number, BackendServer.codeFor(phone));
		a.findViewById(R.id.verification).performClick();
		Wait.until(a::isFinishing);
		assertEquals(phone, MyApplication.user.user_tel);
		assertEquals(phone, SharedPreferencesUtil.getValue(a, "app_acount", ""));
		// After sign-up the account is saved but the password preference stays empty.
		assertEquals("", SharedPreferencesUtil.getValue(a, "app_pwd", ""));
	}

	@Test
	public void registerEndsItsDialogsOnANetworkFailure() throws Exception {
		Activity a = Robolectric.buildActivity(RegistFirstStepActivity.class).setup().get();
		String phone = newPhone();
		fillCode(a, phone);
		type(a, R.id.login_pwd, "abc123");
		// Makes requests fail; the finally turns the network back on so later tests are
		// unaffected.
		Network.down(true);
		try {
			for (int id : new int[] {R.id.get_sign, R.id.verification}) {
				assertEquals("网络连接失败，请稍后重试", clickForToast(a, id));
				// Each failed request must also close its progress dialog, checked on the latest
				// dialog.
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			Network.down(false);
		}
	}

	@Test
	public void loginByPhoneAndPassword() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		MyApplication.user = null;
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Clears the phone field first so the empty-account check is the one reached.
		a.findViewById(R.id.delete_phone).performClick();
		assertEquals("请输入账号", clickForToast(a, R.id.login));
		type(a, R.id.login_phone, phone);
		assertEquals("请输入密码", clickForToast(a, R.id.login));
		type(a, R.id.login_pwd, "abc124");
		assertEquals("账号或密码错误", clickForToast(a, R.id.login));
		assertNull(MyApplication.user);
		type(a, R.id.login_pwd, "abc123");
		a.findViewById(R.id.login).performClick();
		Wait.until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(phone, MyApplication.user.user_tel);
		assertEquals("", SharedPreferencesUtil.getValue(a, "app_pwd", ""));
	}

	@Test
	public void thirdPartyLoginBindsAPhone() throws Exception {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Holds the bind request from the last loop pass, the second login button, which the rest
		// of the test carries on.
		ShadowActivity.IntentForResult bind = null;
		for (int id : new int[] {R.id.qq_login, R.id.weixin_login}) {
			a.findViewById(id).performClick();
			Wait.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
			bind = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(65, bind.requestCode);
			assertEquals(BindingAccountActivity.class.getName(), bind.intent.getComponent().getClassName());
			// Third-party login sets a user with an empty phone, which the bind screen then fills.
			assertEquals("", MyApplication.user.user_tel);
		}

		Activity b = Robolectric.buildActivity(BindingAccountActivity.class, bind.intent).setup().get();
		String phone = newPhone();
		fillCode(b, phone);
		String code = BackendServer.codeFor(phone);
		type(b, R.id.sign_number, code + "9");
		assertEquals("验证码错误", clickForToast(b, R.id.verification));
		assertFalse(b.isFinishing());
		type(b, R.id.sign_number, code);
		b.findViewById(R.id.verification).performClick();
		Wait.until(b::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals(phone, MyApplication.user.user_tel);

		// Returning RESULT_OK for the bind request makes the login screen finish and save the last
		// third-party type used.
		shadowOf(a).receiveResult(bind.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
		assertEquals("weixin", SharedPreferencesUtil.getValue(a, "app_type", ""));
	}

	@Test
	public void resetPasswordAndTheBindWeChatEntry() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		Intent reset = shadowOf(login).getNextStartedActivity();
		// act_type 0 opens the shared reset screen in password mode and 1 in bind mode, told apart
		// below by the title.
		assertEquals(0, reset.getIntExtra("act_type", -1));
		login.findViewById(R.id.top_right_title).performClick();
		Intent bind = shadowOf(login).getNextStartedActivity();
		assertEquals(1, bind.getIntExtra("act_type", -1));

		Activity a = Robolectric.buildActivity(ForgetPwdFirstStepActivity.class, reset).setup().get();
		assertEquals("忘记密码", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
		fillCode(a, phone);
		type(a, R.id.update_new_pwd1, "xyz789");
		type(a, R.id.update_new_pwd2, "xyz788");
		assertEquals("两次密码不一致", clickForToast(a, R.id.verification));
		type(a, R.id.update_new_pwd2, "xyz789");
		assertEquals("密码修改成功", clickForToast(a, R.id.verification));
		assertTrue(a.isFinishing());
		// The login screen, still open, then logs in with the new password to prove the change
		// took.
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pwd, "xyz789");
		login.findViewById(R.id.login).performClick();
		Wait.until(login::isFinishing);

		Activity b = Robolectric.buildActivity(ForgetPwdFirstStepActivity.class, bind).setup().get();
		assertEquals("绑定微信", ((TextView) b.findViewById(R.id.top_title)).getText().toString());
		fillCode(b, phone);
		type(b, R.id.update_new_pwd1, "abc123");
		type(b, R.id.update_new_pwd2, "abc123");
		assertEquals("绑定成功", clickForToast(b, R.id.verification));
	}
}
