/*
 * Runs CountdownView on Robolectric's main looper clock, so time moves only when the looper is
 * idled. Every view that counting() builds bumps the same ends counter when it finishes.
 */
package com.oblerel.project.base.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

	/**
	 * JUnit makes a new test object per test, so each test starts at zero.
	 */
	private int ends;

	private CountdownView counting() {
		CountdownView cv = new CountdownView(RuntimeEnvironment.getApplication());
		cv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView v) {
				ends++;
			}
		});
		return cv;
	}

	@Test
	public void endListenerFiresOnceAtZero() {
		counting().start(1000);
		// At 900 of 1000 ms the end has not come; 200 ms more passes zero and fires it once, and a
		// further 2000 ms must not fire it again.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertEquals(0, ends);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(1, ends);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(1, ends);
	}

	@Test
	public void stoppedOrRestartedCountdownDoesNotEndEarly() {
		CountdownView stopped = counting();
		stopped.start(500);
		// The stopped view must never end.
		stopped.stop();
		CountdownView restarted = counting();
		restarted.start(500);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		// Restarting at 400 ms resets the count. At 800 ms total (400 after the restart) nothing
		// has ended, and at 1000 ms (600 after) exactly one end fires, from the restarted view
		// alone.
		restarted.start(500);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(0, ends);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(1, ends);
	}
}
