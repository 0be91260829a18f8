/*
 * Exercises the records screens of a user who bought out a round and won it: draw history, win
 * history with address entry and the order page, address selection and update, and publishing a
 * post for a shipped win. Static helpers here, which other tests import, register a user with a
 * recharged balance, buy rounds through AppBo, read the score and wait for list rows. Each AppBo
 * call goes through call, which blocks until the reply arrives and fails the test on an
 * unsuccessful one. The server's COUNTDOWN and SHIPPING delays are slept through, so the round is
 * drawn and the order shipped before the screens open.
 */
package com.oblerel.project.base.app.activity.tabfive;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.lg.AlbumSelectActivity;
import com.oblerel.project.base.bo.AppBo;
import com.oblerel.project.base.entity.ShopEntity;
import com.oblerel.project.base.entity.UserEntity;
import com.oblerel.project.base.entity.WinEntity;
import com.oblerel.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import server.BackendServer;
import server.Billing;
import server.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The records screens of a user who bought a whole round and won it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class WinHistoryActivityTest {

	static {
		BackendServer.ensureStarted();
	}

	/**
	 * Counts logins in this JVM and fills the last four digits of each phone.
	 */
	static int phones;

	static AppBo bo() {
		return AppBo.newInstance(RuntimeEnvironment.getApplication());
	}

	/** One AppBo call; waits for its reply and returns its data. */
	public static JSONObject call(Consumer<HttpCallBack<BaseResp>> c) throws Exception {
		// A one-element array lets the anonymous callback write the reply that the lambda below
		// reads.
		BaseResp[] r = new BaseResp[1];
		c.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp t) { r[0] = t; }
			public void progress(Object... values) { }
			public void onNetWorkError() { }
		});
		Wait.until(() -> r[0] != null);
		// desc is the failure message; any unsuccessful reply fails the calling test here.
		assertTrue(r[0].getDesc(), r[0].isSuccess());
		return JSON.parseObject(r[0].getData());
	}

	/** Registers and logs in a new user with 100 yuan. */
	public static UserEntity login() throws Exception {
		// The phone is 136, then four digits of the clock in microseconds, then four of the
		// counter: with nanoTime/1000 % 10000 equal to 4821 on the first login this gives
		// 13648210001. The counter keeps phones distinct within a run, and the clock digits keep
		// them distinct across runs.
		String phone = String.format("136%04d%04d", (int) (System.nanoTime() / 1000 % 10000), ++phones);
		call(cb -> bo().getCode(cb, phone, "1"));
		call(cb -> bo().addUser(cb, phone, "secret1", "", BackendServer.codeFor(phone), "AdType", "test"));
		// The login data is turned back into JSON text and parsed as UserEntity, so it can become
		// MyApplication.user.
		MyApplication.user = JSON.parseObject(call(cb -> bo().userLogin(cb, phone, "secret1")).toJSONString(), UserEntity.class);
		// This Billing approves every payment, and is set only around the recharge; finally puts a
		// Billing with no overrides back even when the recharge fails, so later purchases do not
		// run against the approving one.
		BackendServer.setBilling(new Billing() {
			public boolean pay(String no, String channel, double yuan) { return true; }
		});
		try {
			// The 100 yuan recharged here is the balance that winner and zeroAndOrdinaryRounds
			// spend.
			call(cb -> bo().rechargeInMoney(cb, "100", "1"));
		} finally {
			BackendServer.setBilling(new Billing() { });
		}
		return MyApplication.user;
	}

	/** Logs in a new user who buys every number of a fresh round, which draws him; returns the round id. */
	public static String winner() throws Exception {
		login();
		// Loops until the first listed round had no buyers before this purchase. Buying the left
		// numbers fills the round, but if others had bought part of it (need 100, now 30, so 70
		// bought) it is not wholly this user's, and the loop searches again and buys whichever
		// round is then listed first.
		for (;;) {
			ShopEntity r = JSON.parseObject(call(cb -> bo().getGoodsSearchList(cb, "蓝牙耳机"))
					.getJSONArray("goodsSearchList").getString(0), ShopEntity.class);
			int left = Integer.parseInt(r.need_people) - Integer.parseInt(r.now_people);
			call(cb -> bo().paymentGoodsFight(cb, "1", r.id, "" + left, "n", ""));
			if (r.now_people.equals("0")) {
				// Only a round bought from zero is wholly this user's; sleeping COUNTDOWN plus 100
				// ms lets the server draw it before its id is returned.
				Thread.sleep(BackendServer.COUNTDOWN + 100);
				return r.id;
			}
		}
	}

	static int score() throws Exception {
		// Read from the server on every call, so tests poll it after an action that credits
		// points.
		return call(cb -> bo().getUserData(cb, MyApplication.user.id)).getIntValue("user_score");
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// Unlike RewardsTest.start, the intent is passed as given, without setting its class.
		return Robolectric.buildActivity(c, i == null ? new Intent() : i).setup().get();
	}

	/** Waits for the rows of a list screen and returns the list. */
	static ListView rows(Activity a, int id) throws Exception {
		PullToRefreshListView l = a.findViewById(id);
		// Waits on the pull-to-refresh adapter, so callers get a list with loaded rows; the inner
		// ListView it returns has an adapter that counts headers.
		Wait.until(() -> l.getRefreshAdapter().getCount() > 0);
		return l.getRefreshableView();
	}

	static View row(ListView l, int i) {
		// i is a data index; headers are skipped and a fresh view is bound.
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void drawHistoryShowsMyDrawnRound() throws Exception {
		String id = winner();
		ListView l = rows(start(DuoBaoHistoryActivity.class, null), R.id.lsv_common);
		// The first data row must be the round just won, with drawn status and its winning number
		// in the lucky-number field.
		ShopEntity e = (ShopEntity) l.getAdapter().getItem(l.getHeaderViewsCount());
		assertEquals(id, e.id);
		assertEquals("已揭晓", e.status);
		assertEquals(View.VISIBLE, row(l, 0).findViewById(R.id.ll_part3).getVisibility());
		assertEquals(e.win_num, text(row(l, 0), R.id.luckyNumTv));
	}

	/** Buys one number of the 0元购 round and one of an ordinary round. */
	public static void zeroAndOrdinaryRounds() throws Exception {
		// Needs a logged-in user with balance; buys one number of the first round each search key
		// returns.
		for (String key : new String[] { "0元购", "面值300元" }) {
			ShopEntity r = JSON.parseObject(call(cb -> bo().getGoodsSearchList(cb, key)).getJSONArray("goodsSearchList").getString(0), ShopEntity.class);
			call(cb -> bo().paymentGoodsFight(cb, "1", r.id, "1", "n", ""));
		}
	}

	/** Binds the 0元购 row, then the ordinary round's into the same view: its counter shows again. */
	public static void zeroRowRecycledShows(ListView l, int counter) {
		View v = null;
		// The first pass binds the 0元购 row into a new view; the second binds an ordinary round
		// whose status is 进行中 into that same view as convertView. The counter must be GONE after
		// the first bind and VISIBLE after the second, so the adapter has to restore visibility
		// when a view is reused.
		for (boolean zero : new boolean[] { true, false }) {
			for (int i = 0; i < l.getCount(); i++) {
				ShopEntity e = (ShopEntity) l.getAdapter().getItem(i);
				// Null items are skipped, and the inner loop stops at the first match, so v holds
				// that row's view.
				if (e != null && e.good_name.contains("0元购") == zero && (zero || e.status.equals("进行中"))) {
					v = l.getAdapter().getView(i, v, l);
					break;
				}
			}
			assertEquals(zero ? View.GONE : View.VISIBLE, v.findViewById(counter).getVisibility());
		}
	}

	@Test
	public void drawHistoryRowOfA0YuanRoundRecycledForAnOrdinaryOne() throws Exception {
		login();
		zeroAndOrdinaryRounds();
		zeroRowRecycledShows(rows(start(DuoBaoHistoryActivity.class, null), R.id.lsv_common), R.id.lastNeedTv);
	}

	@Test
	public void winGetsItsAddressThenShowsTheOrder() throws Exception {
		String id = winner();
		// A default address ("y") exists before the screen opens, ready to be picked.
		call(cb -> bo().saveAddress(cb, "", "13600000000", "张三", "44", "4401", "天河路1号", "y"));
		// Kept as a controller so the screen can be taken through its lifecycle after the address
		// is submitted.
		ActivityController<WinHistoryActivity> wc = Robolectric.buildActivity(WinHistoryActivity.class).setup();
		ListView wl = rows(wc.get(), R.id.lsv_common);
		assertEquals("立即填写地址", text(row(wl, 0), R.id.updateAdr));
		row(wl, 0).findViewById(R.id.updateAdr).performClick();
		// The row's address button opens address selection.
		Intent pick = shadowOf(wc.get()).getNextStartedActivity();
		assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());

		SelectAddressActivity select = start(SelectAddressActivity.class, pick);
		ListView l = rows(select, R.id.act_select_address_lv);
		l.performItemClick(null, l.getHeaderViewsCount(), 0);
		// Picking a row asks for confirmation; the positive button submits the address and the
		// selection screen finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(select::isFinishing);
		assertEquals("地址提交成功", ShadowToast.getTextOfLatestToast());

		// Back on the list, the row waits for shipping and opens the order with the address.
		wc.pause().stop().restart().start().resume();
		Wait.until(() -> text(row(wl, 0), R.id.updateAdr).equals("等待发货"));
		row(wl, 0).findViewById(R.id.updateAdr).performClick();
		Intent see = shadowOf(wc.get()).getNextStartedActivity();
		// The order intent carries the whole WinEntity, whose order_id the update below needs.
		WinEntity w = (WinEntity) see.getSerializableExtra("WinEntity");
		assertEquals(id, w.id);
		SeeOrderActivity order = start(SeeOrderActivity.class, see);
		// The order page shows the address saved above as one line.
		assertEquals("广东广州市天河路1号", text(order.getWindow().getDecorView(), R.id.see_order_dizhi));

		// UpdateAddressActivity, reached by its extras, checks its fields, then changes the order's address.
		Intent i = new Intent().putExtra("order_id", w.order_id).putExtra("name", "张三").putExtra("phone", "13600000000");
		UpdateAddressActivity upd = start(UpdateAddressActivity.class, i);
		upd.findViewById(R.id.sureTv).performClick();
		// The intent has no address extra, so the first save is rejected at once, without waiting,
		// with the empty-address toast.
		assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) upd.findViewById(R.id.addrssEt)).setText("广东深圳市南山路2号");
		upd.findViewById(R.id.sureTv).performClick();
		Wait.until(upd::isFinishing);
		JSONObject again = call(cb -> bo().getFightWinRecordList(cb, MyApplication.user.id, 1));
		// The changed address is read back from the server on the first win record.
		assertEquals("广东深圳市南山路2号", again.getJSONArray("fightWinRecordList").getJSONObject(0).getString("consignee_address"));
	}

	@Test
	public void tenAddressesAreListedOnce() throws Exception {
		login();
		for (int i = 0; i < 10; i++) {
			String n = "路" + i + "号";
			// Each address is saved as non-default ("n") with its own street.
			call(cb -> bo().saveAddress(cb, "", "13600000000", "张三", "44", "4401", n, "n"));
		}
		ListView l = rows(start(SelectAddressActivity.class, null), R.id.act_select_address_lv);
		// The last adapter item is the load-more footer; its first child is the label clicked to
		// fetch the next page.
		TextView footer = (TextView) ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
		footer.performClick();
		// The label returns to its idle text once the load finishes.
		Wait.until(() -> footer.getText().toString().equals("加载更多"));
		// Ten saved must give ten rows: the extra page must not repeat addresses already shown.
		assertEquals(10, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
	}

	@Test
	public void updateAddressEndsItsDialogOnANetworkFailure() throws Exception {
		login();
		UpdateAddressActivity upd = start(UpdateAddressActivity.class, new Intent().putExtra("order_id", "1")
				.putExtra("name", "张三").putExtra("phone", "13600000000").putExtra("address", "天河路1号"));
		// Taken down only after the screen is set up, so just the submit fails.
		Network.down(true);
		try {
			upd.findViewById(R.id.sureTv).performClick();
			Wait.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// A failed submit leaves the form open.
			assertFalse(upd.isFinishing());
		} finally {
			Network.down(false);
		}
	}

	@Test
	public void shippedWinSharesThenPublishesAPostWithAPictureOnce() throws Exception {
		String id = winner();
		// The win's order id, needed to attach an address.
		String order = call(cb -> bo().getFightWinRecordList(cb, MyApplication.user.id, 1)).getJSONArray("fightWinRecordList").getJSONObject(0).getString("order_id");
		call(cb -> bo().saveOrderAddress(cb, order, "张三", "13600000000", "天河路1号"));
		// Sleeping SHIPPING plus 100 ms lets the server mark the order shipped.
		Thread.sleep(BackendServer.SHIPPING + 100);
		WinHistoryActivity win = start(WinHistoryActivity.class, null);
		assertEquals("晒单有奖", text(row(rows(win, R.id.lsv_common), 0), R.id.shaidan));
		row(rows(win, R.id.lsv_common), 0).findViewById(R.id.see_order).performClick();
		SeeOrderActivity see = start(SeeOrderActivity.class, shadowOf(win).getNextStartedActivity());
		assertEquals("发货啦！请注意签收哦！", text(see.getWindow().getDecorView(), R.id.see_order_fahuo2));
		// The tracking number is SF followed by the order id.
		assertEquals("快递单号：SF" + order, text(see.getWindow().getDecorView(), R.id.see_order_kuaidi_number));
		int before = score();
		row(rows(win, R.id.lsv_common), 0).findViewById(R.id.share).performClick();
		// Sharing the win credits 2 points.
		Wait.until(() -> score() == before + 2);
		row(rows(win, R.id.lsv_common), 0).findViewById(R.id.shaidan).performClick();
		Intent i = shadowOf(win).getNextStartedActivity();
		// The post button passes the round id as share_id.
		assertEquals(id, i.getStringExtra("share_id"));
		PublishShareActivity p = start(PublishShareActivity.class, i);
		p.findViewById(R.id.btn_publish).performClick();
		// An empty title is refused at once.
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		p.findViewById(R.id.tv_add_pic).performClick();
		// Adding a picture starts the album for a result; the test answers with an 8x8 bitmap in
		// the data extra.
		Intent album = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());
		shadowOf(p).receiveResult(album, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		LinearLayout pics = p.findViewById(R.id.ll_pics);
		// The returned picture adds a view to ll_pics, which then holds two children.
		Wait.until(() -> pics.getChildCount() == 2);
		((EditText) p.findViewById(R.id.et_title)).setText("中了");
		((EditText) p.findViewById(R.id.et_content)).setText("真开心\n第二行");
		p.findViewById(R.id.btn_publish).performClick();
		Wait.until(p::isFinishing);
		JSONObject post = call(cb -> bo().getBaskList(cb, "", MyApplication.user.id, 1)).getJSONArray("baskList").getJSONObject(0);
		assertEquals("中了", post.getString("title"));
		assertEquals("真开心\n第二行", post.getString("content"));
		// The picture is uploaded, and the post stores it as a URL.
		assertTrue(post.getString("imgs").startsWith("http"));
		View shared = row(rows(start(WinHistoryActivity.class, null), R.id.lsv_common), 0);
		// After posting, a freshly loaded row shows the posted label.
		assertEquals("已晒单", text(shared, R.id.shaidan));
		// The shared row's view, bound again to the win as it was before the post, looks as a fresh row does.
		ListView earlier = rows(win, R.id.lsv_common);
		earlier.getAdapter().getView(earlier.getHeaderViewsCount(), shared, earlier);
		assertEquals(((ColorDrawable) row(earlier, 0).findViewById(R.id.shaidan).getBackground()).getColor(),
				((ColorDrawable) shared.findViewById(R.id.shaidan).getBackground()).getColor());

		// The server takes one post per win: a second one is refused and the screen stays.
		PublishShareActivity again = start(PublishShareActivity.class, i);
		((EditText) again.findViewById(R.id.et_title)).setText("再来");
		((EditText) again.findViewById(R.id.et_content)).setText("再来");
		again.findViewById(R.id.btn_publish).performClick();
		Wait.until(() -> "该奖品已晒单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
