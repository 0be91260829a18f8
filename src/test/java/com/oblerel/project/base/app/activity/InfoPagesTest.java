/*
 * Opens the information pages (adverts, a face-value page, news, help texts and the image browser)
 * under Robolectric and checks the screens or server results they lead to. The static block loads
 * Buyer, whose own static block starts BackendServer before any test runs. The @After method
 * clears the user so each test starts logged out, and the tests that need a login create one
 * through Buyer.login.
 */
package com.oblerel.project.base.app.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.project.base.Buyer;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.common.ShopDetailActivity;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.setting.AboutUsToWebActivity;
import com.oblerel.project.base.app.activity.setting.DisclaimerActivity;
import com.oblerel.project.base.app.activity.tabone.CommonQuestionActivity;
import com.oblerel.project.base.app.activity.tabthree.GoubaobaodianActivity;
import com.oblerel.project.base.app.activity.tabthree.NewsDetailActivity;
import com.oblerel.project.base.app.activity.tabthree.XinFuDeGouBaoActivity;
import com.oblerel.project.base.common.Config;
import com.oblerel.project.base.datamgr.RefreshTab1Mgr;
import com.oblerel.project.base.entity.NewsEntity;
import com.oblerel.project.base.widget.WheelViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	static {
		// Calling into Buyer runs its static block, which starts the server.
		Buyer.bo();
	}

	@After
	public void logout() {
		MyApplication.user = null;
	}

	@Test
	public void advertOfAGoodOpensItsRoundAndLinksNeedALogin() throws Exception {
		// A good id in the intent makes the page open that round and finish without showing the
		// web view.
		Intent advert = new Intent().putExtra("advert_good_id", "7");
		AdvertBannerWebViewActivity page = Robolectric.buildActivity(AdvertBannerWebViewActivity.class, advert).setup().get();
		assertEquals("7", shadowOf(page).getNextStartedActivity().getStringExtra("fight_id"));
		assertTrue(page.isFinishing());

		AdvertBannerWebViewActivity web = Robolectric.buildActivity(AdvertBannerWebViewActivity.class,
				new Intent().putExtra("advert_href", Config.URL_LYG)).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(Config.URL_LYG, shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ttdb://ChongZhiMainActivity");
		assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		Object bridge = shadowOf(view).getJavascriptInterface("AndroidMethod");
		// The page's JavaScript bridge is reached by reflection. gotoShop posts its work to the
		// main looper, so the looper has to idle before the round 9 start can be seen.
		java.lang.reflect.Method gotoShop = bridge.getClass().getMethod("gotoShop", String.class);
		gotoShop.setAccessible(true);
		gotoShop.invoke(bridge, "9");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("9", shadowOf(web).getNextStartedActivity().getStringExtra("fight_id"));

		// logged out, the page's id and share calls ask for a login
		java.lang.reflect.Method getId = bridge.getClass().getMethod("getId"), share = bridge.getClass().getMethod("gotoShare");
		getId.setAccessible(true);
		share.setAccessible(true);
		// While logged out, getId returns an empty string and also starts LoginActivity.
		assertEquals("", getId.invoke(bridge));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		share.invoke(bridge);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void faceValueButtonOpensThatCardsRound() throws Exception {
		Buyer.login(0);
		GoubaobaodianActivity page = Robolectric.buildActivity(GoubaobaodianActivity.class).setup().get();
		// Waits until the page has loaded the face values and enabled its buttons.
		Wait.until(() -> page.enableClick);
		page.findViewById(R.id.gbbt_bt_30).performClick();
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
		// The 30 button must open the round whose name contains "面值30元", which is looked up
		// through the server.
		assertEquals(Buyer.round("面值30元").id, open.getStringExtra("fight_id"));

		Network.down(true);
		try {
			// Offline, the page's loading dialog must still close.
			Robolectric.buildActivity(GoubaobaodianActivity.class).setup();
			Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Network.down(false);
		}
	}

	@Test
	public void trustPageSendsHomeAndCloses() {
		final boolean[] told = new boolean[1];
		// This observer records the home notice that the page's button sends.
		RefreshTab1Mgr.newInstance().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		XinFuDeGouBaoActivity page = Robolectric.buildActivity(XinFuDeGouBaoActivity.class).setup().get();
		page.findViewById(R.id.rnxf_bt).performClick();
		// One tap has to both send the notice and finish the page.
		assertTrue(told[0] && page.isFinishing());
	}

	@Test
	public void sharedNewsEarnsItsPointsOnce() throws Exception {
		Buyer.login(0);
		NewsEntity news = new NewsEntity();
		news.id = "131";
		news.title = "新手红包";
		// The news id 131 in the URL is the one the share reward is tied to.
		news.url = Config.urlBase + "newsContentInfo.jhtml?id=131";
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("news_entity", news)).setup().get();
		assertEquals(news.url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.shareBtn).performClick();
		// The first share must raise the score to 5.
		Wait.until(() -> "5".equals(score()));
		page.findViewById(R.id.shareBtn).performClick();
		// A second share must add nothing. The fixed wait gives any reply time to arrive, because
		// waiting for a change would never end.
		Thread.sleep(300);
		assertEquals("5", score());
	}

	private static String score() throws Exception {
		return JSONObject.parseObject(Buyer.call(cb -> Buyer.bo().getUserData(cb, MyApplication.user.id)).getData()).getString("user_score");
	}

	@Test
	public void staticPagesShowTheServersTexts() throws Exception {
		TextView help = (TextView) Robolectric.buildActivity(CommonQuestionActivity.class).setup().get().findViewById(R.id.tv_content);
		TextView disclaimer = (TextView) Robolectric.buildActivity(DisclaimerActivity.class).setup().get().findViewById(R.id.tv_content);
		WebView about = (WebView) Robolectric.buildActivity(AboutUsToWebActivity.class).setup().get().findViewById(R.id.webview);
		// The help text, the disclaimer and the about page load asynchronously; all three must
		// arrive.
		Wait.until(() -> help.length() > 0 && disclaimer.length() > 0 && shadowOf(about).getLastLoadedUrl() != null);
		assertTrue(help.getText().toString().contains("如何参与"));
		// The two texts come from the server and must differ.
		assertNotEquals(help.getText().toString(), disclaimer.getText().toString());
		assertEquals(Config.urlBase + "static/about.html", shadowOf(about).getLastLoadedUrl());
	}

	@Test
	public void imageBrowserOpensAtTheTappedImage() {
		// Two empty image strings and start index 1; the extra keys are spelled exactly as the
		// page reads them.
		Intent open = new Intent().putExtra("image_browser_imgs", new String[]{"", ""}).putExtra("iamge_browser_id", 1);
		ImageBrowserActivity page = Robolectric.buildActivity(ImageBrowserActivity.class, open).setup().get();
		// The pager must open on the tapped image, index 1.
		assertEquals(1, ((WheelViewPager) page.findViewById(R.id.vip_img_browse)).getCurrentItem());
	}
}
