/*
 * Checks that GridAdapter folds an inner list adapter into rows of a set number of columns. A row
 * cell with no item is made invisible, and changes to the inner adapter are forwarded to the
 * grid's own observers.
 */
package com.oblerel.project.base.app.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GridAdapterTest {

	@Test
	public void innerAdapterChangesReachTheListAndTheLastRowHidesItsEmptyCell() {
		Context c = RuntimeEnvironment.getApplication();
		List<String> data = new ArrayList<String>(Arrays.asList("a", "b", "c"));
		ArrayAdapter<String> inner = new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, data);
		GridAdapter<String> grid = new GridAdapter<String>(c, inner);
		grid.setNumColumns(2);
		// Three items in two columns give ceil(3/2) = 2 rows.
		assertEquals(2, grid.getCount());
		ViewGroup row = (ViewGroup) grid.getView(1, null, new LinearLayout(c));
		assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
		// Row 1 holds only "c", so its second cell has no item and is INVISIBLE; it still takes up
		// space.
		assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());
		final int[] changes = new int[1];
		grid.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		data.addAll(Arrays.asList("d", "e"));
		inner.notifyDataSetChanged();
		// One notify on the inner adapter must reach the grid's observer exactly once.
		assertEquals(1, changes[0]);
		// Five items in two columns now need 3 rows.
		assertEquals(3, grid.getCount());
		// The old row is passed back as convertView, and the reused cell must become visible again
		// now that it holds "d".
		row = (ViewGroup) grid.getView(1, row, new LinearLayout(c));
		assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
	}
}
