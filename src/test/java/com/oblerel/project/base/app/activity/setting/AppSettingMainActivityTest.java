/*
 * Drives the settings screen with an empty UserEntity and a saved account. The push switch toggles
 * the JPush stopped state and the IS_PUSH preference. The sound switch clears IS_SOUND and reduces
 * builder 101's defaults to vibration. The update button reports the version is current. Logout,
 * once its dialog is confirmed, clears the user and saved account, starts the main activity with a
 * cleared task, and finishes.
 */
package com.oblerel.project.base.app.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.project.base.ModelA2MainActivity;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingMainActivityTest {
	static {
		BackendServer.ensureStarted();
	}

	@Test
	public void pushAndSoundSwitchesUpdateCheckThenLogout() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Gives logout a user to clear; it is checked to be null at the end.
		MyApplication.user = new UserEntity();
		// Seeded so the logout step can be seen to blank it.
		SharedPreferencesUtil.setValue(app, "app_acount", "13900000000");
		Activity a = Robolectric.buildActivity(AppSettingMainActivity.class).setup().get();
		a.findViewById(R.id.set_push_iv).performClick();
		assertTrue(JPushInterface.isPushStopped(app));
		assertFalse(SharedPreferencesUtil.getBoolean(app, "IS_PUSH", true));
		// A second click turns push back on, so the switch toggles rather than sets.
		a.findViewById(R.id.set_push_iv).performClick();
		assertFalse(JPushInterface.isPushStopped(app));
		a.findViewById(R.id.set_push_sound_iv).performClick();
		assertFalse(SharedPreferencesUtil.getBoolean(app, "IS_SOUND", true));
		// With sound off, builder 101 keeps only vibration among its notification defaults.
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.getPushNotificationBuilder(101).notificationDefaults);

		a.findViewById(R.id.set_update_btn).performClick();
		Wait.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.login_out).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout runs only after the positive button of the latest dialog is clicked.
		assertNull(MyApplication.user);
		// The default "x" separates a blanked value from a missing key.
		assertEquals("", SharedPreferencesUtil.getValue(app, "app_acount", "x"));
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(ModelA2MainActivity.class.getName(), home.getComponent().getClassName());
		// The bit test shows the main screen is started with its task cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(a.isFinishing());
	}
}
