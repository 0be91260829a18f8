/*
 * Checks how MyApplication sets up JPush from saved settings. By default, push is running, and
 * notification builder 101 uses sound plus vibration and the launcher icon. With IS_PUSH and
 * IS_SOUND saved as false, a new onCreate stops push and keeps only vibration.
 */
package com.oblerel.project.base;

import android.app.Notification;
import android.content.Context;

import com.oblerel.android.app.BaseApplication;
import com.oblerel.android.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startsWithPushAndSoundOn() {
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric's application is the instance BaseApplication hands out.
		assertSame(app, BaseApplication.getInstance());
		assertFalse(JPushInterface.isPushStopped(app));
		BasicPushNotificationBuilder builder = JPushInterface.getPushNotificationBuilder(101);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, builder.notificationDefaults);
		assertEquals(R.drawable.ic_launcher, builder.statusBarDrawable);
	}

	@Test
	public void savedSettingsStopPushAndKeepVibrationAlone() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setBoolean(app, "IS_PUSH", false);
		SharedPreferencesUtil.setBoolean(app, "IS_SOUND", false);
		// The anonymous subclass attaches the test application as its base context, so onCreate
		// reads the preferences written just above.
		new MyApplication() {{ attachBaseContext(app); }}.onCreate();
		assertTrue(JPushInterface.isPushStopped(app));
		// Sound off removes only DEFAULT_SOUND; vibration stays on.
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.getPushNotificationBuilder(101).notificationDefaults);
	}
}
