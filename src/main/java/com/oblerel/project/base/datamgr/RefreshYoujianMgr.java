/*
 * A single process-wide notifier; every newInstance call yields the same object.
 */
package com.oblerel.project.base.datamgr;

public class RefreshYoujianMgr extends BaseRefreshMgr {

	private static final RefreshYoujianMgr instance = new RefreshYoujianMgr();

	public static RefreshYoujianMgr newInstance() {
		return instance;
	}
}
