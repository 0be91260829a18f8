/*
 * One notifier for the process; every newInstance call returns the same object.
 */
package com.oblerel.project.base.datamgr;

public class RefreshHongbaoMgr extends BaseRefreshMgr {

	private static final RefreshHongbaoMgr instance = new RefreshHongbaoMgr();

	public static RefreshHongbaoMgr newInstance() {
		return instance;
	}
}
