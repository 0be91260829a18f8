/*
 * Posts notifications through NotificationHelper.showNotification and reads them back from
 * Robolectric's shadow NotificationManager. The first test shows that the overload without an id
 * posts under the same id as an explicit 0, so a second post there replaces the first. The second
 * test shows that each id's tap intent carries the extras of its latest post.
 */
package com.oblerel.android.tools.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.oblerel.project.base.ModelA2MainActivity;
import com.oblerel.project.base.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

	@Test
	public void postsAndReplacesUnderTheDefaultId() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// This call passes no id; the next one passes 0 explicitly.
		NotificationHelper.showNotification(app, R.drawable.ic_launcher, "t", "标题", "一", new Intent());
		NotificationHelper.showNotification(app, 0, R.drawable.ic_launcher, "t", "标题", "二", new Intent());
		NotificationHelper.showNotification(app, 7, R.drawable.ic_launcher, "t", "其他", "三", new Intent());
		// Three posts leave two notifications, so the id-less post and the id-0 post landed on one
		// slot and the later one replaced it.
		assertEquals(2, shadowOf(nm).size());
		// The body text is also stored as big text, so the helper builds an expanded style as well
		// as the one-line text.
		assertEquals("三", shadowOf(nm).getNotification(7).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		Set<String> texts = new HashSet<String>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		// Comparing sets ignores the order in which the shadow returns the notifications; "一" must
		// be gone because it was replaced.
		assertEquals(new HashSet<String>(Arrays.asList("二", "三")), texts);
	}

	@Test
	public void eachNotificationOpensWithItsLatestExtras() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Ids 1, 2, 2: the second post on id 2 must replace the first, including its pending
		// intent.
		for (String[] n : new String[][] { { "1", "a" }, { "2", "b" }, { "2", "c" } }) {
			NotificationHelper.showNotification(app, Integer.parseInt(n[0]), R.drawable.ic_launcher, "t", "标题", n[1],
					new Intent(app, ModelA2MainActivity.class).putExtra("k", n[1]));
		}
		// Id 1 keeps "a" and id 2 shows "c", not "b". The tap intent is therefore updated on a
		// reposted id, and different ids do not share one pending intent.
		assertEquals("a", shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getStringExtra("k"));
		assertEquals("c", shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent().getStringExtra("k"));
	}
}
