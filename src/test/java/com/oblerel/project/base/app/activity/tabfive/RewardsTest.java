/*
 * Drives the reward screens in Robolectric against the local backend server: tasks, reward
 * history, points rank and exchange, coupons, wheel, recruiting and messages. Most tests first
 * register and log in a fresh user through AppBo, then set up server state such as a sign-in, a
 * coupon code or an invite before opening the screen that should show it. Helpers build activities
 * with setup(), unwrap list views, bind rows through the adapter with no recycled view, and click
 * rows while taking the next started intent. Replies arrive through Reply, whose get polls with
 * Wait.until until the callback has stored a response.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.JsonUtil;
import com.oblerel.android.tools.SharedPreferencesUtil;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.AdvertBannerWebViewActivity;
import com.oblerel.project.base.app.activity.common.PersonCenterActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.UserEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import server.BackendServer;
import server.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

	static {
		// Runs once when the class loads, so the server answers before the first AppBo request of
		// any test.
		BackendServer.ensureStarted();
	}

	/**
	 * The start mixes in the clock so separate runs against one server register different phones:
	 * with System.nanoTime() % 1000000 equal to 123456 it starts at 13700000000 + 12345600 =
	 * 13712345600. Each login takes the next number, and possible starts are 100 apart. The
	 * largest start, 13799999900, still has 11 digits.
	 */
	private static final AtomicLong PHONE = new AtomicLong(13700000000L + System.nanoTime() % 1000000 * 100);

	/** A server reply, kept for the test to read. */
	static class Reply implements HttpCallBack<BaseResp> {
		/**
		 * Stays null until the callback fires; once set, get returns at once, so a Reply serves
		 * one request and login creates a new one per call.
		 */
		BaseResp resp;

		public void call(BaseResp r) {
			resp = r;
		}

		public void progress(Object... o) {
		}

		/**
		 * A network error stores nothing, so get keeps waiting in Wait.until instead of returning.
		 */
		public void onNetWorkError() {
		}

		BaseResp get() throws Exception {
			Wait.until(() -> resp != null);
			return resp;
		}
	}

	/** Registers a new user invited by rec and logs it in, as LoginActivity keeps it. */
	public static UserEntity login(String rec) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String phone = "" + PHONE.incrementAndGet();
		Reply r = new Reply();
		// The code request's reply is only awaited; the code itself comes from
		// BackendServer.codeFor below.
		AppBo.newInstance(c).getCode(r, phone, "1");
		r.get();
		AppBo.newInstance(c).addUser(r = new Reply(), phone, "abc123", rec, BackendServer.codeFor(phone), "", "");
		// r.get() in the message argument is evaluated first and waits, so r.resp is set by the
		// time isSuccess is read.
		assertTrue(r.get().getDesc(), r.resp.isSuccess());
		AppBo.newInstance(c).userLogin(r = new Reply(), phone, "abc123");
		// The parsed user becomes MyApplication.user, which the screens read as the logged-in
		// account; the next login replaces it.
		return MyApplication.user = JsonUtil.toObject(r.get().getData(), UserEntity.class);
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// A null intent becomes an empty one; otherwise setClass points it at c, so both an intent
		// taken from another screen and a bare intent holding only extras open c. setup() takes
		// the activity through create, start and resume.
		return Robolectric.buildActivity(c, i == null ? new Intent() : i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	static String text(ListView lv, int pos, int id) {
		// Binds a fresh row view for adapter position pos, which counts header views; callers pass
		// getHeaderViewsCount() for the first data row.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// The id may name a plain ListView or a PullToRefreshListView; the latter is unwrapped to
		// its inner list, so adapter and header counts are read the same way.
		return v instanceof ListView ? (ListView) v : ((PullToRefreshListView) v).getRefreshableView();
	}

	static Intent click(Activity a, ListView lv, int pos) {
		// pos is a data index, shifted past the headers so the click lands on that row. The
		// returned intent is taken off the activity's record of started activities, and is null if
		// the click started none.
		lv.performItemClick(null, pos + lv.getHeaderViewsCount(), 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void taskRowsOpenByTitleAndRewardsListTheLedger() throws Exception {
		login("");
		TaskMainActivity task = start(TaskMainActivity.class, null);
		ListView jf = list(task, R.id.jfTaskLV);
		// Both task lists load asynchronously; the test waits for four point tasks and three coin
		// tasks before reading rows.
		Wait.until(() -> jf.getAdapter().getCount() == 4 && list(task, R.id.coinTaskLV).getAdapter().getCount() == 3);
		assertEquals("招募徒弟", text(jf, 3, R.id.titleTv));
		// The fourth point task opens recruiting by its title, and the first coin task opens
		// recharge.
		assertEquals(ZhaomuTudiActivity.class.getName(), click(task, jf, 3).getComponent().getClassName());
		assertEquals(ChongZhiMainActivity.class.getName(), click(task, list(task, R.id.coinTaskLV), 0).getComponent().getClassName());

		Reply sign = new Reply();
		// Signing in before the history opens gives the ledger one entry to show.
		AppBo.newInstance(task).signIn(sign);
		sign.get();
		task.findViewById(R.id.top_right_title).performClick();
		JiangLiHistoryActivity history = start(JiangLiHistoryActivity.class, shadowOf(task).getNextStartedActivity());
		ListView lv = list(history, R.id.lsv_common);
		// A new user's history first ends in the empty-data toast; the sign-in entry appears only
		// after the score tab is chosen.
		Wait.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		history.findViewById(R.id.tv_score).performClick();
		// Data rows are the adapter count minus header and footer views.
		Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		assertEquals("每日签到", text(lv, lv.getHeaderViewsCount(), R.id.nickTv));
		assertEquals("+5", text(lv, lv.getHeaderViewsCount(), R.id.scoreTv));
	}

	@Test
	public void pointsRankAndExchangeFromExchangeData() throws Exception {
		login("");
		Reply sign = new Reply();
		AppBo.newInstance(RuntimeEnvironment.getApplication()).signIn(sign);
		sign.get();
		JiFenMainActivity rank = start(JiFenMainActivity.class, new Intent().putExtra("jifen_type", 0));
		ListView lv = list(rank, R.id.listview);
		Wait.until(() -> lv.getAdapter().getCount() > 0);
		// One sign-in worth 5 points shows as the user's score on the rank screen (jifen_type 0),
		// and the first rank entry is numbered from 1.
		assertEquals("我的积分：5", ((TextView) rank.findViewById(R.id.tv_score)).getText().toString());
		assertTrue(lv.getAdapter().getItem(0).toString().startsWith("1. "));
		JiFenMainActivity ex = start(JiFenMainActivity.class, new Intent().putExtra("jifen_type", 1));
		ListView options = list(ex, R.id.listview);
		Wait.until(() -> options.getAdapter().getCount() == 2);
		// The exchange screen (jifen_type 1) lists two options; the first costs 100 points, more
		// than the 5 the user holds, so choosing it ends in the not-enough-points toast.
		assertEquals("100积分兑换1元", options.getAdapter().getItem(0));
		click(ex, options, 0);
		Wait.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void couponsListedByStateAndRedeemedById() throws Exception {
		login("");
		YouHuiQuanActivity a = start(YouHuiQuanActivity.class, new Intent().putExtra("is_shop", false));
		ListView lv = list(a, R.id.lsv_common);
		// A new user starts with one unused coupon, and the used tab shows none.
		Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		assertEquals("新手面值5元红包", text(lv, lv.getHeaderViewsCount(), R.id.tv_title));
		assertEquals("满10元使用", text(lv, lv.getHeaderViewsCount(), R.id.tv_desc));
		a.findViewById(R.id.tv_used).performClick();
		Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 0);
		((TextView) a.findViewById(R.id.et_code)).setText("2");
		a.findViewById(R.id.btn_add).performClick();
		// Redeeming code 2 adds a second coupon; entering the same code again is refused with a
		// toast, so a code counts once per user.
		Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_code)).setText("2");
		a.findViewById(R.id.btn_add).performClick();
		Wait.until(() -> "已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wheelShowsEverybodysSpins() throws Exception {
		// There is no login here; the wheel list must still show exactly one spin record.
		DaZhuanPanActivity a = start(DaZhuanPanActivity.class, null);
		ListView lv = list(a, R.id.lsv_common);
		Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		assertEquals("获取10积分", text(lv, lv.getHeaderViewsCount(), R.id.scoreTv));
	}

	@Test
	public void recruitingCountsListsAndSharesInvitees() throws Exception {
		UserEntity master = login("");
		// The friend registers with master.id as inviter; login leaves the friend as current user,
		// so master is restored before the recruiting screen opens.
		UserEntity friend = login(master.id);
		MyApplication.user = master;
		ZhaomuTudiActivity a = start(ZhaomuTudiActivity.class, null);
		Wait.until(() -> "1位".equals(((TextView) a.findViewById(R.id.zmtd_tv_number)).getText().toString()));
		// With one invitee, the percent text must contain 5.0%.
		assertTrue(((TextView) a.findViewById(R.id.zmtd_tv_percent)).getText().toString().contains("5.0%"));
		a.findViewById(R.id.zmtd_tv_details).performClick();
		ListView lv = list(a, R.id.zmtd_lsv);
		Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		Intent person = click(a, lv, 0);
		assertEquals(PersonCenterActivity.class.getName(), person.getComponent().getClassName());
		// Clicking the invitee opens his personal center, keyed by his id in user_id.
		assertEquals(friend.id, person.getStringExtra("user_id"));
		a.findViewById(R.id.zmtd_tv_share).performClick();
		Wait.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tasksAndRecruitingEndTheirDialogOnANetworkFailure() throws Exception {
		login("");
		Network.down(true);
		try {
			for (Class<? extends Activity> c : new Class[] {TaskMainActivity.class, ZhaomuTudiActivity.class}) {
				// Cleared for each screen, so the first screen's failure toast cannot satisfy the
				// wait for the second.
				ShadowToast.reset();
				start(c, null);
				Wait.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
				// The load's progress dialog must be dismissed after the failure.
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			// Restored in finally, so later tests reach the server even when an assertion fails.
			Network.down(false);
		}
	}

	@Test
	public void messagesShownAreCountedAsRead() throws Exception {
		login("");
		MyMessageListActivity a = start(MyMessageListActivity.class, null);
		ListView lv = list(a, R.id.lsv_common);
		Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
		// Showing two messages stores 2 under message_yet_number in shared preferences.
		assertEquals(2, SharedPreferencesUtil.getInteger(a, "message_yet_number", 0));
		Intent web = click(a, lv, 0);
		assertEquals(AdvertBannerWebViewActivity.class.getName(), web.getComponent().getClassName());
		// A message row opens the web view with its link passed in advert_href.
		assertTrue(web.getStringExtra("advert_href").startsWith("http"));
	}
}
