/*
 * newInstance always returns this one shared notifier; it never creates a new object.
 */
package com.oblerel.project.base.datamgr;

public class RefreshBottomCarNumberMgr extends BaseRefreshMgr {

	private static final RefreshBottomCarNumberMgr instance = new RefreshBottomCarNumberMgr();

	public static RefreshBottomCarNumberMgr newInstance() {
		return instance;
	}
}
