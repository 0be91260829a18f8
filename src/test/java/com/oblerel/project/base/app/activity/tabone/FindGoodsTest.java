/*
 * Walks the two ways of finding goods. The first goes from the category list to a product list,
 * where a row opens the good's detail screen. Its add-to-cart button sends a logged-out user to
 * login. The second uses the search screen, which lists results for a tapped hot word. Started
 * with search_type "from_zoushitu", the same screen's search button opens the trend search results
 * instead of listing goods. The static block runs Buyer.bo() once, before the tests.
 */
package com.oblerel.project.base.app.activity.tabone;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblerel.project.base.Buyer;
import com.oblerel.project.base.MyApplication;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.lg.LoginActivity;
import com.oblerel.project.base.app.activity.tabthree.ZoushituSearchResultActivity;
import com.oblerel.project.base.entity.ShopEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindGoodsTest {

	static {
		Buyer.bo();
	}

	@Test
	public void categoryOpensItsGoods() throws Exception {
		FenLeiMainActivity types = Robolectric.buildActivity(FenLeiMainActivity.class).setup().get();
		ListView typeList = (ListView) types.findViewById(R.id.lsv_common);
		// At least three categories must load, because the third, at index 2, is the one opened.
		Wait.until(() -> typeList.getCount() > 2);
		shadowOf(typeList).performItemClick(2);
		Intent open = shadowOf(types).getNextStartedActivity();
		// The category's title travels as an extra and is expected to become the product list's
		// top title.
		assertEquals("话费卡券", open.getStringExtra("title"));

		ProductsListActivity goods = Robolectric.buildActivity(ProductsListActivity.class, open).setup().get();
		ListView goodsList = (ListView) goods.findViewById(R.id.lsv_common);
		Wait.until(() -> goodsList.getCount() > 0);
		assertEquals("话费卡券", ((TextView) goods.findViewById(R.id.top_title)).getText().toString());
		// Every listed good, not just the first, must belong to the chosen category.
		for (int i = 0; i < goodsList.getCount(); i++) {
			assertTrue(((ShopEntity) goodsList.getItemAtPosition(i)).good_name.contains("话费"));
		}
		// The row is built straight from the adapter, because the click handlers live on the views
		// that getView returns.
		View row = goodsList.getAdapter().getView(0, null, goodsList);
		row.performClick();
		assertEquals(((ShopEntity) goodsList.getItemAtPosition(0)).id, shadowOf(goods).getNextStartedActivity().getStringExtra("fight_id"));
		// With no user set, the add-to-cart button must refuse with a toast and open login rather
		// than add anything.
		MyApplication.user = null;
		row.findViewById(R.id.addCarTv).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hotWordSearchesAndTrendModeOpensTrendResults() throws Exception {
		ProductsSearchActivity search = Robolectric.buildActivity(ProductsSearchActivity.class).setup().get();
		GridView hot = (GridView) search.findViewById(R.id.hot_grid);
		ListView results = (ListView) search.findViewById(R.id.lsv_common);
		// Index 1 is clicked, so at least two hot words must have loaded.
		Wait.until(() -> hot.getCount() > 1);
		shadowOf(hot).performItemClick(1);
		Wait.until(() -> results.getCount() > 0);
		// The first result must contain the hot word that was tapped, taken from the grid itself.
		assertTrue(((ShopEntity) results.getItemAtPosition(0)).good_name.contains((String) hot.getItemAtPosition(1)));

		// In this mode the search button hands the typed key to the trend results screen instead
		// of searching in place.
		Intent trend = new Intent().putExtra("search_type", "from_zoushitu");
		ProductsSearchActivity trendSearch = Robolectric.buildActivity(ProductsSearchActivity.class, trend).setup().get();
		((TextView) trendSearch.findViewById(R.id.et_search)).setText("手机");
		trendSearch.findViewById(R.id.btn_search).performClick();
		Intent open = shadowOf(trendSearch).getNextStartedActivity();
		assertEquals(ZoushituSearchResultActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("手机", open.getStringExtra("key"));
	}
}
