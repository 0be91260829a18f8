/*
 * One shared notifier that also lets an observer unregister, so a closed screen stops receiving
 * change notices.
 */
package com.oblerel.project.base.datamgr;

import android.database.DataSetObserver;

public class RefreshWebMgr extends BaseRefreshMgr {

	private static final RefreshWebMgr instance = new RefreshWebMgr();

	public static RefreshWebMgr newInstance() {
		return instance;
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		unregisterObserver(observer);
	}
}
