/*
 * newInstance gives each caller the same notifier, built once when the class loads.
 */
package com.oblerel.project.base.datamgr;

public class RefreshQiandaoMgr extends BaseRefreshMgr {

	private static final RefreshQiandaoMgr instance = new RefreshQiandaoMgr();

	public static RefreshQiandaoMgr newInstance() {
		return instance;
	}
}
