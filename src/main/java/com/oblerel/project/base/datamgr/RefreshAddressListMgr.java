/*
 * Holds one shared notifier; refreshData tells every registered observer at once, on the caller's
 * thread.
 */
package com.oblerel.project.base.datamgr;

public class RefreshAddressListMgr extends BaseRefreshMgr {

	private static final RefreshAddressListMgr instance = new RefreshAddressListMgr();

	public static RefreshAddressListMgr newInstance() {
		return instance;
	}

	public void refreshData() {
		notifyDataSetChanged();
	}
}
