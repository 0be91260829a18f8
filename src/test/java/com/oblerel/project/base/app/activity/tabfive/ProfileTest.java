/*
 * Tests the profile screen ZiLiaoSetMainActivity for a newly registered user; before each test a
 * fresh phone is registered and the screen opened. open() follows a row's click into the activity
 * it starts. serverUser() fetches the user from the server, so edits are checked where they are
 * stored and not only in memory. Tests cover nickname and phone changes, a code and update sent
 * directly, the level screen, avatar upload through the album picker, and binding a payment
 * account.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.BackendServer;

import static com.oblerel.project.base.app.activity.lg.AccountsTest.clickForToast;
import static com.oblerel.project.base.app.activity.lg.AccountsTest.fillCode;
import static com.oblerel.project.base.app.activity.lg.AccountsTest.newPhone;
import static com.oblerel.project.base.app.activity.lg.AccountsTest.register;
import static com.oblerel.project.base.app.activity.lg.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	static {
		BackendServer.ensureStarted();
	}

	private String phone;
	/**
	 * Kept so a test can pause and resume the profile screen to make it show new values.
	 */
	private ActivityController<ZiLiaoSetMainActivity> ctl;
	private Activity profile;

	@Before
	public void logIn() throws Exception {
		phone = newPhone();
		register(phone, "abc123");
		profile = (ctl = Robolectric.buildActivity(ZiLiaoSetMainActivity.class).setup()).get();
	}

	/** Clicks a row of the profile screen and starts the screen it opens. */
	@SuppressWarnings("unchecked")
	private Activity open(int row) throws Exception {
		profile.findViewById(row).performClick();
		Intent i = shadowOf(profile).getNextStartedActivity();
		// Loads the class named in the started intent by reflection, so one helper opens whichever
		// screen a row leads to; the cast is why the warning is suppressed.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** The user as the server now has it. */
	private static UserEntity serverUser() throws Exception {
		// A one-slot array lets the anonymous callback hand out its reply for the wait below to
		// poll.
		final BaseResp[] r = new BaseResp[1];
		AppBo.newInstance(RuntimeEnvironment.getApplication()).getUserData(new HttpCallBack<BaseResp>() {
			public void call(BaseResp t) { r[0] = t; }
			public void progress(Object... o) { }
			// Errors are ignored, leaving r[0] null.
			public void onNetWorkError() { }
		}, MyApplication.user.id);
		Wait.until(() -> r[0] != null);
		return JsonUtil.toObject(r[0].getData(), UserEntity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void nickNameAndPhone() throws Exception {
		assertEquals(phone, text(profile, R.id.telTv));
		Activity nick = open(R.id.nickView);
		assertEquals("请输入新昵称", clickForToast(nick, R.id.btn));
		type(nick, R.id.nickEt, "小明");
		nick.findViewById(R.id.btn).performClick();
		Wait.until(nick::isFinishing);
		assertEquals("小明", serverUser().nick_name);

		Activity tel = open(R.id.telView);
		String newPhone = newPhone();
		fillCode(tel, newPhone);
		// A one-letter code cannot match, so the screen must refuse it and stay open.
		type(tel, R.id.sign_number, "x");
		assertEquals("验证码错误", clickForToast(tel, R.id.verification));
		type(tel, R.id.sign_number, BackendServer.codeFor(newPhone));
		tel.findViewById(R.id.verification).performClick();
		Wait.until(tel::isFinishing);
		assertEquals(newPhone, serverUser().user_tel);
		// Pausing and resuming is what makes the profile screen show the new nickname and phone.
		ctl.pause().resume();
		assertEquals("小明", text(profile, R.id.nickTv));
		assertEquals(newPhone, text(profile, R.id.telTv));
	}

	@Test
	public void theServerKeepsThePhoneCodeAndChecksIt() throws Exception {
		AppBo bo = AppBo.newInstance(RuntimeEnvironment.getApplication());
		String newPhone = newPhone();
		RewardsTest.Reply code = new RewardsTest.Reply();
		bo.getCode(code, newPhone, "3");
		// The code reply must not carry the code itself in its data.
		assertNull(JSON.parseObject(code.get().getData()).get("code"));
		RewardsTest.Reply change = new RewardsTest.Reply();
		// A phone update sent without the code from the screen is refused, and the server keeps
		// the registered phone.
		bo.updateUser(change, "user_tel", newPhone, "1");
		assertFalse(change.get().isSuccess());
		assertEquals(phone, serverUser().user_tel);
	}

	@Test
	public void levelDetail() throws Exception {
		Activity level = open(R.id.levelView);
		Wait.until(() -> text(level, R.id.descTv).startsWith("当前成长值为"));
	}

	@Test
	public void avatarFromTheAlbumIsUploaded() throws Exception {
		profile.findViewById(R.id.shareBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		// The avatar button asks for a result with request code 12345, which the result fed back
		// below must match.
		assertEquals(12345, pick.requestCode);
		Activity album = Robolectric.buildActivity(
				com.oblerel.project.base.app.activity.lg.AlbumSelectActivity.class, pick.intent).setup().get();
		// The album screen immediately asks the system to pick content.
		Intent system = shadowOf(album).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 1200 by 900 PNG served at the uri is large enough for scaling to show.
		Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(album.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(album).receiveResult(system, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(album.isFinishing());
		Intent result = shadowOf(album).getResultIntent();
		Bitmap picked = result.getParcelableExtra("data");
		// The longer side comes back as 400, so 1200 is scaled down by a factor of three.
		assertEquals(400, Math.max(picked.getWidth(), picked.getHeight()));

		// Passing the album's result to the profile screen starts the upload; the user's header
		// becomes an http address once the server answers.
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, result);
		Wait.until(() -> MyApplication.user.user_header != null && MyApplication.user.user_header.startsWith("http"));
		assertEquals(MyApplication.user.user_header, serverUser().user_header);
	}

	@Test
	public void bindAlipay() throws Exception {
		Activity alipay = open(R.id.bindAlipay);
		assertEquals("请输入支付宝账号", clickForToast(alipay, R.id.btn_sure));
		type(alipay, R.id.et_account, "xm@example.com");
		type(alipay, R.id.et_name, "小明");
		alipay.findViewById(R.id.btn_sure).performClick();
		Wait.until(alipay::isFinishing);
		UserEntity u = serverUser();
		// Both account and name are checked on the server copy, not on the screen.
		assertEquals("xm@example.com", u.payment_id);
		assertEquals("小明", u.payment_name);
	}
}
