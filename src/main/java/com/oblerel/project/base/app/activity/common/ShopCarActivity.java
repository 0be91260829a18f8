/*
 * Shows the cart on its own screen and closes when the shared RefreshCloseCarMgr reports a change.
 * The observer is registered when components are set up and removed in onDestroy.
 */
package com.oblerel.project.base.app.activity.common;

import android.database.DataSetObserver;

import com.oblerel.project.base.R;
import com.oblerel.project.base.app.base.BaseVPBFragmentActivity;
import com.oblerel.project.base.datamgr.RefreshCloseCarMgr;

/**
 * The cart (TabFourAFragment) on its own screen; the fragment's back icon closes it through
 * RefreshCloseCarMgr.
 */
public class ShopCarActivity extends BaseVPBFragmentActivity {
	/**
	 * Any notification from the manager finishes this activity.
	 */
	private DataSetObserver closeObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			finish();
		}
	};

	@Override
	protected void initComponents() {
		RefreshCloseCarMgr.newInstance().registerDataSetObserver(closeObserver);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the activity is gone, so the manager no longer holds this screen or
		// calls finish on it.
		RefreshCloseCarMgr.newInstance().unregisterObserver(closeObserver);
		super.onDestroy();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_shop_car;
	}
}
