/*
 * newInstance hands out the single instance created when the class loads.
 */
package com.oblerel.project.base.datamgr;

public class RefreshCarMgr extends BaseRefreshMgr {

	private static final RefreshCarMgr instance = new RefreshCarMgr();

	public static RefreshCarMgr newInstance() {
		return instance;
	}
}
