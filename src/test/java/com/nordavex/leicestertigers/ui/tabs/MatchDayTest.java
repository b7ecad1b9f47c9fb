package com.nordavex.leicestertigers.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.MainTabActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tests the Live tab, the fixtures list and the fixture details screen against a writable copy of
 * the feed data, so a test can edit fixtures.json and press update to see the change. openFixture
 * goes to the fixtures list if needed, then waits until the details screen is on top and its
 * dialog has been shown and closed. reopenAndChoose goes back and reopens fixture 0 before
 * choosing a panel. assertOnlyPanel requires exactly one of four panels to be visible.
 */
public class MatchDayTest extends RunningApp {

	/**
	 * Directory of this test's feed copy; replaceInFeed edits files inside it.
	 */
	private File feeds;
	@Before
	public void start() throws Exception {
		// A copy rather than Host.FEED_DATA, because these tests rewrite its files.
		feeds = Host.copyOfFeedData();
		start(feeds);
	}

	@Test
	public void liveTabListsTheLiveFixturesAndReloads() throws Exception {
		Host.chooseTab(tabs, MainTabActivity.LIVE);
		Host.waitFor(() -> list().getAdapter() != null);
		View row = row(0);

		assertEquals("Match Day Live", Host.text(tabs, R.id.header));
		assertEquals(1, list().getCount());
		assertEquals("Bath", ((TextView) row.findViewById(R.id.name_a)).getText());
		assertEquals("5", ((TextView) row.findViewById(R.id.score_a)).getText());
		assertEquals("21/09/2013 The Recreation Ground KO:14:30", ((TextView) row.findViewById(R.id.info)).getText());
		assertEquals(R.drawable.live, Host.imageRes(row.findViewById(R.id.arrow)));

		// Raises the live score from 5 to 12 in the served file and reloads with the update
		// button; the wait passes only once row 0 shows "12".
		replaceInFeed("fixtures.json", "\"fulltime\": \"5\"", "\"fulltime\": \"12\"");
		tabs.findViewById(R.id.update).performClick();
		Host.waitFor(() -> list().getAdapter() != null && "12".equals(((TextView) row(0).findViewById(R.id.score_a)).getText()));
	}

	@Test
	public void fixturesListShowsEveryFixture() {
		openFixturesList();

		assertEquals("Fixtures", Host.text(tabs, R.id.header));
		// Five fixtures. Row 0 has a score, so its vs text is GONE. Row 2 shows the cncld badge.
		// Row 3 has no score and shows "Sale V Tigers" with the plain arrow.
		assertEquals(5, list().getCount());
		assertEquals("17", ((TextView) row(0).findViewById(R.id.score_a)).getText());
		assertEquals(View.GONE, row(0).findViewById(R.id.vs).getVisibility());
		assertEquals(R.drawable.cncld, Host.imageRes(row(2).findViewById(R.id.arrow)));
		assertEquals("Sale V Tigers", ((TextView) row(3).findViewById(R.id.vs)).getText());
		assertEquals(View.GONE, row(3).findViewById(R.id.score).getVisibility());
		assertEquals(R.drawable.arrow, Host.imageRes(row(3).findViewById(R.id.arrow)));
		assertEquals("Semi-final", ((TextView) row(4).findViewById(R.id.vs)).getText());
		assertEquals("24/05/2014 Welford Road", ((TextView) row(4).findViewById(R.id.info)).getText());
	}

	@Test
	public void aFixtureWithoutADateIsListedWithItsVenue() throws Exception {
		// Blanks the date "24/05/2014", which belongs to row 4; the info line then holds only the
		// venue, and it is trimmed before the comparison.
		replaceInFeed("fixtures.json", "\"date\": \"24/05/2014\"", "\"date\": \"\"");
		openFixturesList();

		assertEquals("Welford Road", ((TextView) row(4).findViewById(R.id.info)).getText().toString().trim());
	}

	@Test
	public void fixtureDetailsShowCommentaryScoresLineupAndReport() {
		openFixture(0);

		assertEquals("Tigers", Host.text(tabs, R.id.name_a));
		assertEquals("17", Host.text(tabs, R.id.score_a));
		assertEquals("10", Host.text(tabs, R.id.score_b));
		assertEquals("Welford Road", Host.text(tabs, R.id.details));
		assertEquals(View.GONE, tabs.findViewById(R.id.status).getVisibility());
		// Commentary is the panel shown when the details first open.
		assertOnlyPanel(R.id.comment_content);

		ListView commentary = (ListView) tabs.findViewById(R.id.commentary_list);
		// Rows 1, 5 and 9 are read from the adapter: a conversion at minute 79 with score 17, a
		// substitution whose text names both players, and a Saints try with score 5.
		assertEquals(13, commentary.getCount());
		View conversion = commentary.getAdapter().getView(1, null, commentary);
		assertEquals("79", ((TextView) conversion.findViewById(R.id.minute)).getText());
		assertEquals("Sam Doyle", ((TextView) conversion.findViewById(R.id.player_name)).getText());
		assertEquals("17", ((TextView) conversion.findViewById(R.id.score)).getText());
		View sub = commentary.getAdapter().getView(5, null, commentary);
		assertEquals("Max Fraser on for Tom Archer", ((TextView) sub.findViewById(R.id.player_name)).getText());
		View saintsTry = commentary.getAdapter().getView(9, null, commentary);
		assertEquals("5", ((TextView) saintsTry.findViewById(R.id.score)).getText());

		tabs.findViewById(R.id.report).performClick();
		assertOnlyPanel(R.id.report_content);
		assertEquals("Report: Tigers 17 Saints 10", Host.text(tabs, R.id.report_title));
		assertEquals("14/09/2013", Host.text(tabs, R.id.report_date));
		WebView report = (WebView) tabs.findViewById(R.id.report_text);
		assertTrue(shadowOf(report).getLastLoadDataWithBaseURL().data.contains("came from behind"));

		// The lineup and score panels are each checked after going back and reopening fixture 0,
		// so each check starts from a fresh details screen.
		reopenAndChoose(R.id.lineup, R.id.lineup_content);
		TableLayout lineup = (TableLayout) tabs.findViewById(R.id.lineup_table);
		assertEquals(5, lineup.getChildCount());
		assertEquals("Tom Archer", ((TextView) ((ViewGroup) lineup.getChildAt(0)).getChildAt(0)).getText());
		assertEquals("Luke Grant", ((TextView) ((ViewGroup) lineup.getChildAt(0)).getChildAt(2)).getText());

		reopenAndChoose(R.id.score, R.id.score_content);
		TableLayout tigers = (TableLayout) tabs.findViewById(R.id.scores_table_a);
		assertEquals(5, tigers.getChildCount());
		assertEquals(3, ((TableLayout) tabs.findViewById(R.id.scores_table_b)).getChildCount());
		assertEquals("Sam Doyle", ((TextView) ((ViewGroup) tigers.getChildAt(0)).getChildAt(3)).getText());
	}

	@Test
	public void fixtureDetailsShowEventsOfNoTeamAndAFixtureWithoutItsFirstTeam() throws Exception {
		// The pattern spans the "kickoff" line, the newline and the indented teamid, so only that
		// event's team becomes null; row 12 must then show an empty player name.
		replaceInFeed("fixtures.json", "\"kickoff\",\n    \"teamid\": \"4\"", "\"kickoff\",\n    \"teamid\": null");
		openFixture(0);
		ListView commentary = (ListView) tabs.findViewById(R.id.commentary_list);
		View kickoff = commentary.getAdapter().getView(12, null, commentary);
		assertEquals("", ((TextView) kickoff.findViewById(R.id.player_name)).getText().toString());

		// Every "type": "a" becomes "c" before the reload. The commentary count and both score
		// tables must keep their sizes, 13, 5 and 3.
		replaceInFeed("fixtures.json", "\"type\": \"a\"", "\"type\": \"c\"");
		tabs.findViewById(R.id.update).performClick();
		Host.waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		assertEquals(13, commentary.getCount());
		assertEquals(5, ((TableLayout) tabs.findViewById(R.id.scores_table_a)).getChildCount());
		assertEquals(3, ((TableLayout) tabs.findViewById(R.id.scores_table_b)).getChildCount());
	}

	@Test
	public void fixtureDetailsShowTheBadgeOrTheTeamsToPlay() {
		// Fixture 2 shows the cncld badge and the no-report text. Fixture 3 shows its teams in vs,
		// no badge, and the no-lineup text.
		openFixture(2);
		assertEquals(R.drawable.cncld, Host.imageRes(tabs.findViewById(R.id.status)));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.no_report_text).getVisibility());

		tabs.findViewById(R.id.navigation_back).performClick();
		openFixture(3);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.vs).getVisibility());
		assertEquals("Sale V Tigers", Host.text(tabs, R.id.vs));
		assertEquals(View.GONE, tabs.findViewById(R.id.status).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.no_lineup_text).getVisibility());
	}

	@Test
	public void fixtureUpdateReloadsTheFixtureAndAlertsOnError() throws Exception {
		openFixture(0);
		replaceInFeed("fixtures.json", "\"fulltime\": \"17\"", "\"fulltime\": \"24\"");
		tabs.findViewById(R.id.update).performClick();
		Host.waitFor(() -> "24".equals(Host.text(tabs, R.id.score_a)));

		// Once the feeds are unreachable, update must raise the no-internet alert and leave the
		// last loaded score, 24, on screen.
		Host.feedsUnreachable();
		tabs.findViewById(R.id.update).performClick();
		assertEquals(tabs.getString(R.string.noInternetMessage), Host.message(Host.waitForAlert()));
		assertEquals("24", Host.text(tabs, R.id.score_a));
	}

	private void openFixturesList() {
		tabs.findViewById(R.id.second).performClick();
		Host.waitFor(() -> Host.screen(tabs) instanceof FixturesListActivity && list().getAdapter() != null);
	}

	/**
	 * Goes to the list only when it is not already on top, so callers may use it from the list or
	 * after going back to Home.
	 */
	private void openFixture(int position) {
		if (!(Host.screen(tabs) instanceof FixturesListActivity)) {
			openFixturesList();
		}
		shadowOf(list()).performItemClick(position);
		// isEmpty is checked first, so getLatestDialog is not read before any dialog exists; the
		// wait passes only after a dialog has been shown and closed.
		Host.waitFor(() -> Host.screen(tabs) instanceof FixtureDetailsActivity
				&& !ShadowAlertDialog.getShownDialogs().isEmpty() && !ShadowAlertDialog.getLatestDialog().isShowing());
	}

	private void reopenAndChoose(int button, int panel) {
		tabs.findViewById(R.id.navigation_back).performClick();
		openFixture(0);
		tabs.findViewById(button).performClick();
		assertOnlyPanel(panel);
	}

	private void assertOnlyPanel(int shown) {
		for (int panel : new int[] {R.id.comment_content, R.id.score_content, R.id.lineup_content, R.id.report_content}) {
			assertEquals(panel == shown ? View.VISIBLE : View.GONE, tabs.findViewById(panel).getVisibility());
		}
	}

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.fixtures_list);
	}

	/**
	 * Builds a new row view from the adapter on each call, so a row read after a reload reflects
	 * the reloaded data.
	 */
	private View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	/**
	 * The contains assertion fails the test if the text is not in the file, instead of leaving the
	 * file unchanged. String.replace swaps every occurrence, and both the read and the write use
	 * the platform default charset.
	 */
	private void replaceInFeed(String name, String from, String to) throws Exception {
		Path path = new File(feeds, name).toPath();
		String feed = new String(Files.readAllBytes(path));
		assertTrue(feed.contains(from));
		Files.write(path, feed.replace(from, to).getBytes());
	}
}
