package com.nordavex.leicestertigers.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.MainTabActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Opens each of the three league tables from the first three More items. For each it checks the
 * header, the column titles, the row count and the first two positions.
 */
public class LeagueTableTest extends RunningApp {

	@Test
	public void theThreeLeagueTablesShowTheirColumnsAndRowsByPosition() throws Exception {
		start(Host.FEED_DATA);
		Host.chooseTab(tabs, MainTabActivity.MORE);
		Host.waitFor(() -> ((ListView) tabs.findViewById(R.id.more_list)).getAdapter() != null);

		assertTable(0, "Premiership", "Leicester Tigers", 4);
		assertTable(1, "Academy", "Tigers Academy", 3);
		assertTable(2, "Under 19", "Tigers U19", 3);
	}

	private void assertTable(int item, String header, String leader, int teams) {
		shadowOf((ListView) tabs.findViewById(R.id.more_list)).performItemClick(item);
		// The wait covers both the pushed screen and a header table holding one row, so the checks
		// below do not run on an empty table.
		Host.waitFor(() -> Host.screen(tabs) instanceof LeagueTableActivity
				&& ((TableLayout) tabs.findViewById(R.id.table_header)).getChildCount() == 1);
		TableLayout table = (TableLayout) tabs.findViewById(R.id.table);

		assertEquals(header, Host.text(tabs, R.id.header));
		assertEquals(Arrays.asList("POS", "TEAM", "PL", "PTS"), cells((TableLayout) tabs.findViewById(R.id.table_header), 0));
		assertEquals(teams, table.getChildCount());
		// Only the first two cells of row 0 are compared: position "1" and the leader, e.g. ["1",
		// "Leicester Tigers"] for Premiership.
		assertEquals(Arrays.asList("1", leader), cells(table, 0).subList(0, 2));
		assertEquals("2", cells(table, 1).get(0));
		tabs.findViewById(R.id.navigation_back).performClick();
	}

	/**
	 * Collects the text of every cell in one row, in column order.
	 */
	private static List<String> cells(TableLayout table, int row) {
		ViewGroup tableRow = (ViewGroup) table.getChildAt(row);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < tableRow.getChildCount(); i++) {
			cells.add(((TextView) tableRow.getChildAt(i)).getText().toString());
		}
		return cells;
	}
}
