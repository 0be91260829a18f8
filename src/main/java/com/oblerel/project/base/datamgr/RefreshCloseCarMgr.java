/*
 * A single notifier built at class load; newInstance returns that same object.
 */
package com.oblerel.project.base.datamgr;

public class RefreshCloseCarMgr extends BaseRefreshMgr {

	private static final RefreshCloseCarMgr instance = new RefreshCloseCarMgr();

	public static RefreshCloseCarMgr newInstance() {
		return instance;
	}
}
