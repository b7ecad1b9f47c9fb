package com.nordavex.leicestertigers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.tabs.FixtureDetailsActivity;
import com.nordavex.leicestertigers.ui.tabs.FixturesListActivity;
import com.nordavex.leicestertigers.ui.tabs.HomeTabActivity;
import com.nordavex.leicestertigers.ui.tabs.MoreTabActivity;
import com.nordavex.leicestertigers.ui.tabs.NewsTabActivity;
import com.nordavex.leicestertigers.ui.tabs.SquadTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * Checks the tab host MainTabActivity: switching tabs by indicator, the default tab for a plain
 * intent, the stack of screens pushed on a tab, and keeping the Squad list when that tab is left
 * mid-load. Each test starts from RunningApp's tabs activity on the feeds in Host.FEED_DATA. The
 * helpers read the top screen through Host.screen and check that its content and header sit in the
 * host's containers.
 */
public class TabsTest extends RunningApp {

	@Before
	public void start() throws Exception {
		start(Host.FEED_DATA);
	}

	@Test
	public void indicatorsSwitchTabsAndMarkTheChosenOne() {
		// HOME is chosen last, so the final check on R.id.buttons runs after returning to the Home
		// tab.
		assertTab(MainTabActivity.LIVE, FixturesListActivity.class);
		assertTab(MainTabActivity.NEWS, NewsTabActivity.class);
		assertTab(MainTabActivity.SQUAD, SquadTabActivity.class);
		assertTab(MainTabActivity.MORE, MoreTabActivity.class);
		assertTab(MainTabActivity.HOME, HomeTabActivity.class);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.buttons).getVisibility());
	}

	@Test
	public void anIntentWithoutAModeOpensTheHomeTab() {
		// A fresh MainTabActivity with no extras; the assertion expects the HOME indicator to be
		// the selected one.
		MainTabActivity plain = Host.launch(MainTabActivity.class, new Intent(tabs, MainTabActivity.class));
		assertTrue(plain.findViewById(R.id.tabset_indicators).findViewWithTag(MainTabActivity.HOME).isSelected());
	}

	@Test
	public void screensArePushedAndPoppedOnTheTabsStack() {
		Host.chooseTab(tabs, MainTabActivity.LIVE);
		// The list has no adapter until its feed is read, so clicking earlier would find no item
		// 0.
		Host.waitFor(() -> liveList().getAdapter() != null);
		openFixture();
		// Three ways back are tried in turn: the navigation back button, the BACK key sent to the
		// host, and choosing the LIVE tab again while on it; each must leave FixturesListActivity
		// on top.
		tabs.findViewById(R.id.navigation_back).performClick();
		assertTrue(Host.screen(tabs) instanceof FixturesListActivity);
		assertShown();

		openFixture();
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Host.screen(tabs) instanceof FixturesListActivity);

		openFixture();
		Host.chooseTab(tabs, MainTabActivity.LIVE);
		assertTrue(Host.screen(tabs) instanceof FixturesListActivity);
		assertShown();
	}

	@Test
	public void leavingTheSquadTabBeforeItsListAppearsKeepsTheList() {
		tabs.findViewById(R.id.tabset_indicators).findViewWithTag(MainTabActivity.SQUAD).performClick();
		SquadTabActivity squad = (SquadTabActivity) Host.screen(tabs);
		// The loader has read the feed, but the UI thread has not yet run its onPostExecute.
		Host.waitWithoutUi(() -> ReflectionHelpers.getField(squad, "adapter") != null);
		// Leaves for HOME while the Squad result is still pending on the UI thread; when SQUAD is
		// chosen again, the list must still hold three players and be visible.
		tabs.findViewById(R.id.tabset_indicators).findViewWithTag(MainTabActivity.HOME).performClick();

		Host.chooseTab(tabs, MainTabActivity.SQUAD);
		android.widget.ListView players = (android.widget.ListView) tabs.findViewById(R.id.player_list);
		assertEquals(3, players.getCount());
		assertEquals(View.VISIBLE, players.getVisibility());
	}

	/**
	 * Fails unless the top screen's content and header views have been placed in the host's
	 * tabsetContent and tabsetHeader.
	 */
	private void assertShown() {
		NavigationSubActivity screen = (NavigationSubActivity) Host.screen(tabs);
		assertEquals(tabs.tabsetContent, screen.getContent().getParent());
		assertEquals(tabs.tabsetHeader, screen.getHeader().getParent());
	}

	private void openFixture() {
		Shadows.shadowOf(liveList()).performItemClick(0);
		Host.waitFor(() -> Host.screen(tabs) instanceof FixtureDetailsActivity);
		assertShown();
	}

	private android.widget.ListView liveList() {
		return (android.widget.ListView) tabs.findViewById(R.id.fixtures_list);
	}

	/**
	 * Chooses the tab and checks its root screen class, then walks the indicator tags from HOME to
	 * MORE as consecutive ints; only the tag equal to mode may be selected. For LIVE, every other
	 * tag must be unselected.
	 */
	private void assertTab(int mode, Class<?> root) {
		Host.chooseTab(tabs, mode);
		assertTrue(root.isInstance(Host.screen(tabs)));
		View indicators = tabs.findViewById(R.id.tabset_indicators);
		for (int other = MainTabActivity.HOME; other <= MainTabActivity.MORE; other++) {
			assertEquals(other == mode, indicators.findViewWithTag(other).isSelected());
		}
		assertShown();
	}
}
