/*
 * One notifier per process, reached through newInstance and shared by all its observers.
 */
package com.oblerel.project.base.datamgr;

public class RefreshTab1Mgr extends BaseRefreshMgr {

	private static final RefreshTab1Mgr instance = new RefreshTab1Mgr();

	public static RefreshTab1Mgr newInstance() {
		return instance;
	}
}
