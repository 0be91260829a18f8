/*
 * Opens PersonCenterActivity for a user other than the one logged in, after WinHistoryActivityTest
 * helpers create a winning round and more rounds. It waits for both pull-to-refresh lists to load.
 * It then checks that the rounds list holds the won round and that the first wins row is that
 * round. Finally it checks that the numbers link on a round row carries the viewed user's id, and
 * that tapping the wins tab swaps which list is shown.
 */
package com.oblerel.project.base.app.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's rounds and wins, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

	@Test
	public void showsAnotherUsersRoundsAndWins() throws Exception {
		String id = WinHistoryActivityTest.winner();
		// Read before login() two lines down replaces the session, so this is the user that
		// winner() left logged in, and the screen is opened under that id rather than the session
		// user's.
		String other = MyApplication.user.id;
		WinHistoryActivityTest.zeroAndOrdinaryRounds();
		WinHistoryActivityTest.login();
		PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class,
				new Intent().putExtra("user_id", other)).setup().get();
		PullToRefreshListView rounds = (PullToRefreshListView) a.findViewById(R.id.lsv_dbjl);
		PullToRefreshListView wins = (PullToRefreshListView) a.findViewById(R.id.lsv_zjjl);
		// Waits for at least three round rows and one win row, because the asserts below read the
		// adapters directly and would fail on a list still loading.
		Wait.until(() -> rounds.getRefreshAdapter().getCount() >= 3 && wins.getRefreshAdapter().getCount() > 0);
		assertTrue(((List<ShopEntity>) rounds.getRefreshAdapter().getItemList()).stream().anyMatch(r -> r.id.equals(id)));
		ListView l = rounds.getRefreshableView();
		WinHistoryActivityTest.zeroRowRecycledShows(l, R.id.lastNumTv);
		assertEquals(id, ((WinEntity) wins.getRefreshAdapter().getItem(0)).id);
		// The wins list is already filled but starts hidden, since the rounds tab is shown first.
		assertEquals(View.GONE, wins.getVisibility());

		// The numbers of a round are that user's, not mine.
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.tv_look_num).performClick();
		// getView at the header count builds the first data row past the list's header views, so
		// its link belongs to a real round.
		Intent nums = shadowOf(a).getNextStartedActivity();
		assertEquals(DuoBaoNumActivity.class.getName(), nums.getComponent().getClassName());
		assertEquals(other, nums.getStringExtra("user_id"));

		// Switching tabs is checked both ways, wins shown and rounds hidden.
		a.findViewById(R.id.tv_zjjl).performClick();
		assertEquals(View.VISIBLE, wins.getVisibility());
		assertEquals(View.GONE, rounds.getVisibility());
	}
}
