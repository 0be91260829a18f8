package com.oblerel.project.base.datamgr;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * A change notice that screens share: notifyDataSetChanged calls onChanged of every registered
 * observer at once, on the caller's thread. Each Refresh*Mgr has one instance for the process.
 */
public abstract class BaseRefreshMgr extends DataSetObservable {

	public void registerDataSetObserver(DataSetObserver observer) {
		registerObserver(observer);
	}

	public void notifyDataSetChanged() {
		notifyChanged();
	}
}
