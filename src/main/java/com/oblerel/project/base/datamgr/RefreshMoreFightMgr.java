/*
 * Screens share this one notifier through newInstance, which never builds a second object.
 */
package com.oblerel.project.base.datamgr;

public class RefreshMoreFightMgr extends BaseRefreshMgr {

	private static final RefreshMoreFightMgr instance = new RefreshMoreFightMgr();

	public static RefreshMoreFightMgr newInstance() {
		return instance;
	}
}
