/*
 * Observers register on the one instance newInstance returns, and hear notifyDataSetChanged.
 */
package com.oblerel.project.base.datamgr;

public class RefreshMainInfoMgr extends BaseRefreshMgr {

	private static final RefreshMainInfoMgr instance = new RefreshMainInfoMgr();

	public static RefreshMainInfoMgr newInstance() {
		return instance;
	}
}
