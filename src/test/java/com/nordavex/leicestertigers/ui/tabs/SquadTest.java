package com.nordavex.leicestertigers.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.MainTabActivity;
import com.nordavex.leicestertigers.ui.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests the Squad tab list and the player details screen pushed from it. openSquad chooses SQUAD
 * and waits for the list's adapter. field reads a view from a freshly built row, and cell reads
 * column 1 of a row in one of the details tables.
 */
public class SquadTest extends RunningApp {

	@Before
	public void openSquad() throws Exception {
		start(Host.FEED_DATA);
		Host.chooseTab(tabs, MainTabActivity.SQUAD);
		Host.waitFor(() -> list().getAdapter() != null);
	}

	@Test
	public void squadIsListedBySurname() {
		// Rows come in surname order: Archer, Carter, Doyle. Row 1 shows metres with feet, "1.88
		// (6ft 2)", while row 0 shows only "6ft 0".
		assertEquals("Tom Archer", field(0, R.id.name));
		assertEquals("Ben Carter", field(1, R.id.name));
		assertEquals("Sam Doyle", field(2, R.id.name));
		assertEquals("Hooker", field(1, R.id.position));
		assertEquals("1.88 (6ft 2)", field(1, R.id.height));
		assertEquals("6ft 0", field(0, R.id.height));
		assertEquals("105kg", field(2, R.id.weight));
	}

	@Test
	public void playerDetailsSwitchTablesAndOpenTheSponsor() {
		shadowOf(list()).performItemClick(1);
		Host.waitFor(() -> Host.screen(tabs) instanceof PlayerDetailsActivity);

		assertEquals("Ben Carter", Host.text(tabs, R.id.name));
		assertEquals("Hooker", cell(R.id.table, 0));
		assertEquals("1.88 (6ft 2)", cell(R.id.table, 1));
		assertEquals("01/02/1990", cell(R.id.table, 3));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.details_box).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.stats_box).getVisibility());

		// The stats button swaps which box is visible; row 9 of the stats table must then read
		// "15".
		tabs.findViewById(R.id.stats).performClick();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.stats_box).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.details_box).getVisibility());
		assertEquals("15", cell(R.id.stats_table, 9));

		// The sponsor button starts WebBrowserActivity with the sponsor's URL and name as its
		// extras.
		tabs.findViewById(R.id.sponsor).performClick();
		Intent browser = Host.waitForStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://sponsor.sportsclub.example/carter", browser.getStringExtra(WebBrowserActivity.URL_KEY));
		assertEquals("Carter Motors", browser.getStringExtra(WebBrowserActivity.HEADER_KEY));
	}

	@Test
	public void aPlayerWithoutSponsorHidesTheSponsorBox() {
		shadowOf(list()).performItemClick(0);
		Host.waitFor(() -> Host.screen(tabs) instanceof PlayerDetailsActivity);

		assertEquals("Tom Archer", Host.text(tabs, R.id.name));
		assertEquals(View.GONE, tabs.findViewById(R.id.sponsor_box).getVisibility());
		// With no sponsor, the sponsor box is GONE and row 5 of the details table is blank.
		assertEquals("", cell(R.id.table, 5));
	}

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.player_list);
	}

	private String field(int position, int id) {
		return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the text of the second child, index 1, of the given row.
	 */
	private String cell(int table, int row) {
		ViewGroup tableRow = (ViewGroup) ((TableLayout) tabs.findViewById(table)).getChildAt(row);
		return ((TextView) tableRow.getChildAt(1)).getText().toString();
	}
}
