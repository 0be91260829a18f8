/*
 * newInstance always returns this one notifier, created when the class first loads.
 */
package com.oblerel.project.base.datamgr;

public class RefreshWinAlertMgr extends BaseRefreshMgr {

	private static final RefreshWinAlertMgr instance = new RefreshWinAlertMgr();

	public static RefreshWinAlertMgr newInstance() {
		return instance;
	}
}
