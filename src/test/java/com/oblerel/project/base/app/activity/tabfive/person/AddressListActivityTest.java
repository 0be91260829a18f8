/*
 * Drives saved-address management for a fresh user from WinHistoryActivityTest.login. The list
 * starts empty, then the add form is opened twice from the list's intent to save two addresses in
 * different cities of one province. A default change then fails with the network down and succeeds
 * with it up; the second address is deleted and the first opened for editing. Rows are bound
 * straight from the adapter, with positions used as given.
 */
package com.oblerel.project.base.app.activity.tabfive.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;
import com.oblerel.project.base.app.activity.tabfive.WinHistoryActivityTest;
import com.oblerel.project.base.entity.AddressEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Saved addresses: adding one through its form, then default, edit and delete from the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

	static View row(ListView l, int i) {
		// Position i goes to the adapter unchanged, with no header offset, and a fresh view is
		// bound.
		return l.getAdapter().getView(i, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void fill(AddAddressActivity a, String name, String phone, String detail) {
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		((EditText) a.findViewById(R.id.et_phone)).setText(phone);
		((EditText) a.findViewById(R.id.et_detail)).setText(detail);
		// All three fields are set before saving, so each call checks or saves one complete form.
		a.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void addedAddressesAreListedAndManaged() throws Exception {
		WinHistoryActivityTest.login();
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		ListView l = list.findViewById(R.id.lv_address);
		// A new user has no addresses, so the list's load ends in the empty-data toast.
		Wait.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		list.findViewById(R.id.top_right_title).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();

		// The form checks its fields, takes the cities of the chosen province, and its save reloads the list.
		for (String city : new String[] { "广州市", "深圳市" }) {
			// The same intent opens a new form on each pass.
			AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, i).setup().get();
			Spinner province = add.findViewById(R.id.sp_province), cities = add.findViewById(R.id.sp_city);
			// Four provinces load, with one city entry before a province is chosen.
			Wait.until(() -> province.getCount() == 4 && cities.getCount() == 1);
			fill(add, "", "13600000000", "天河路1号");
			// An empty name is refused at once.
			assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
			province.setSelection(2);
			// Choosing province index 2 reloads the city spinner with two cities; index 0 or 1
			// then picks this pass's city.
			Wait.until(() -> cities.getCount() == 2);
			cities.setSelection(city.equals("广州市") ? 0 : 1);
			fill(add, "张三", "13600000000", "天河路1号");
			Wait.until(add::isFinishing);
		}
		// Each finished form reloads the list, which ends with both addresses.
		Wait.until(() -> l.getCount() == 2);
		assertEquals("广东深圳市天河路1号", text(row(l, 1), R.id.address_tv));

		// A failed request takes its spinner away.
		Network.down(true);
		try {
			row(l, 1).findViewById(R.id.default_address_tv).performClick();
			Wait.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Network.down(false);
		}
		// Checked after the network is back; the failed request's dialog must already be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The second becomes the default, then is deleted; the first opens its edit form.
		row(l, 1).findViewById(R.id.default_address_tv).performClick();
		// Item 1 must now be marked default ("y").
		Wait.until(() -> "y".equals(((AddressEntity) l.getAdapter().getItem(1)).is_default));
		row(l, 1).findViewById(R.id.delet_address_tv).performClick();
		// Deleting asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> l.getCount() == 1);
		row(l, 0).findViewById(R.id.edit_address_tv).performClick();
		// The edit click's start is recorded on the application rather than on the list activity,
		// so the intent is read there.
		Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AddAddressActivity e = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
		assertEquals("张三", ((EditText) e.findViewById(R.id.et_name)).getText().toString());
		Spinner cities = e.findViewById(R.id.sp_city);
		Wait.until(() -> cities.getCount() == 2);
		// With the second address deleted, the one left is the first pass's, so its city is
		// selected again in the reloaded spinner.
		assertEquals("广州市", cities.getSelectedItem());
	}
}
