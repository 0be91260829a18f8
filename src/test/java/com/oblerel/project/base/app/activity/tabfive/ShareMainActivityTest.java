/*
 * Checks the share-post screens with WinHistoryActivityTest's helpers. A user who has won a round
 * posts about it through AppBo; the list filtered to that user then shows the post, its detail
 * page loads, and sharing from the detail raises the user's score by 2. Two more tests cover the
 * list's progress dialog on a network failure and a post id the server does not know.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.content.Intent;
import android.widget.ListView;

import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Network;

import static com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest.bo;
import static com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest.call;
import static com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest.row;
import static com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest.rows;
import static com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest.score;
import static com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest.start;
import static com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A user's share posts: the list, a post's page, and sharing it for points. */
@RunWith(RobolectricTestRunner.class)
public class ShareMainActivityTest {

	@Test
	public void myPostOpensItsPageAndSharingItEarnsPoints() throws Exception {
		String id = WinHistoryActivityTest.winner();
		// The post needs a won round, whose id winner() returns.
		call(cb -> bo().publishFightBask(cb, id, "中了", "真开心", ""));
		ShareMainActivity main = start(ShareMainActivity.class,
				new Intent().putExtra("from_type", 1).putExtra("user_id", MyApplication.user.id));
		ListView l = rows(main, R.id.lsv_common);
		assertEquals("中了", text(row(l, 0), R.id.tv_title));
		row(l, 0).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareDetailActivity.class.getName(), i.getComponent().getClassName());

		ShareDetailActivity detail = start(ShareDetailActivity.class, i);
		// The content arrives asynchronously, so the text is polled.
		Wait.until(() -> "真开心".equals(text(detail.getWindow().getDecorView(), R.id.contentTv)));
		int before = score();
		detail.findViewById(R.id.top_right_title).performClick();
		// score() asks the server on every call, so the wait ends once the share has been
		// credited.
		Wait.until(() -> score() == before + 2);
	}

	@Test
	public void listEndsItsDialogOnANetworkFailure() throws Exception {
		WinHistoryActivityTest.login();
		Network.down(true);
		try {
			start(ShareMainActivity.class, null);
			Wait.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			// The list's load dialog must be dismissed after the failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Network.down(false);
		}
	}

	@Test
	public void unknownPostFailsToLoad() throws Exception {
		WinHistoryActivityTest.login();
		// An id the server has no post for ends in the load-failed toast.
		start(ShareDetailActivity.class, new Intent().putExtra("bask_id", "none"));
		Wait.until(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
