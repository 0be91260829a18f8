/*
 * Checks that each refresh manager keeps its observers shared across newInstance calls, and that
 * the two managers do not share observers with each other.
 */
package com.oblerel.project.base.datamgr;

import android.database.DataSetObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RefreshMgrTest {

	private final int[] calls = new int[2];

	private DataSetObserver counter(final int i) {
		return new DataSetObserver() {
			@Override
			public void onChanged() {
				calls[i]++;
			}
		};
	}

	@Test
	public void noticeThroughAnyInstanceReachesEveryObserverAtOnce() {
		// Each line calls newInstance again, so both observers landing in one list shows the
		// instances share it.
		RefreshCloseCarMgr.newInstance().registerDataSetObserver(counter(0));
		RefreshCloseCarMgr.newInstance().registerDataSetObserver(counter(1));
		// One notify through a third instance reaches both observers once.
		RefreshCloseCarMgr.newInstance().notifyDataSetChanged();
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
		RefreshAddressListMgr.newInstance().registerDataSetObserver(counter(1));
		// refreshData on the address manager reaches only the observer registered there, so
		// calls[0] stays at 1.
		RefreshAddressListMgr.newInstance().refreshData();
		assertEquals(1, calls[0]);
		assertEquals(2, calls[1]);
	}
}
