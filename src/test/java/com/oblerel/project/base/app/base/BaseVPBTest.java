/*
 * Checks that the base screen and base fragment run their setup in order and close on the exit
 * broadcast. Screen and Tab record each step into the shared steps list, which the test clears
 * first. Tab is added to a plain FragmentActivity, so the host's finishing can only come from the
 * fragment. The broadcast is delivered by idling the main looper before the finishing checks.
 */
package com.oblerel.project.base.app.base;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.oblerel.project.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseVPBTest {

	/**
	 * Static, so both subclasses append to one list in the order the framework calls them.
	 */
	static final List<String> steps = new ArrayList<String>();

	public static class Screen extends BaseVPBActivity {
		@Override
		protected int getMainContentViewId() {
			return R.layout.dialog_win_alert;
		}

		@Override
		protected void initComponents() {
			// "components" is recorded only if the layout is already inflated and the context set,
			// which proves the layout comes before initComponents.
			steps.add(findView(R.id.win_alert_dialog_tv) != null && mContext != null ? "components" : "no layout");
		}

		@Override
		protected void initData() {
			steps.add("data");
		}
	}

	public static class Tab extends BaseVPBFragment {
		@Override
		public int getMainContentViewId() {
			return R.layout.dialog_win_alert;
		}

		@Override
		public void initComponents(View rootView) {
			// The fragment's equivalent check requires the inflated root and mInflater before
			// initComponents.
			steps.add(findView(R.id.win_alert_dialog_tv) != null && mInflater != null ? "tab components" : "no layout");
		}

		@Override
		public void initData() {
			steps.add("tab data");
		}
	}

	@Test
	public void layoutThenComponentsThenDataAndExitBroadcastFinishesEach() {
		steps.clear();
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow runs the fragment's lifecycle synchronously, so its steps are recorded before
		// the assertion.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab()).commitNow();
		assertEquals(Arrays.asList("components", "data", "tab components", "tab data"), steps);
		LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("action_exit_app"));
		// LocalBroadcastManager delivers through the main looper, so it must be idled before
		// finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertTrue(host.isFinishing());
	}
}
