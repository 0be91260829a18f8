/*
 * One shared notifier; refreshData only calls notifyDataSetChanged, telling every registered
 * observer on the caller's thread.
 */
package com.oblerel.project.base.datamgr;

public class RefreshUserUIMsgMgr extends BaseRefreshMgr {

	private static final RefreshUserUIMsgMgr instance = new RefreshUserUIMsgMgr();

	public static RefreshUserUIMsgMgr newInstance() {
		return instance;
	}

	public void refreshData() {
		notifyDataSetChanged();
	}
}
