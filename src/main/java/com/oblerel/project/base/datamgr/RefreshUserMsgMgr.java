/*
 * newInstance returns the one notifier that every caller registers on and notifies.
 */
package com.oblerel.project.base.datamgr;

public class RefreshUserMsgMgr extends BaseRefreshMgr {

	private static final RefreshUserMsgMgr instance = new RefreshUserMsgMgr();

	public static RefreshUserMsgMgr newInstance() {
		return instance;
	}
}
