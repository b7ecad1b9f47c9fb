package com.nordavex.leicestertigers.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.MainTabActivity;
import com.nordavex.leicestertigers.ui.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Checks where each Home tab button and each More list item leads: a screen pushed on the current
 * tab, a switch to the LIVE tab, or an intent for WebBrowserActivity that carries a URL and a
 * header. The back button's label names the screen the push came from, "Home" or "More". Each
 * check goes back first, so the next button or item is found on the tab's root screen.
 */
public class HomeAndMoreTest extends RunningApp {

	@Before
	public void start() throws Exception {
		start(Host.FEED_DATA);
	}

	@Test
	public void homeButtonsOpenTheirScreensTabsAndUrls() {
		tabs.findViewById(R.id.second).performClick();
		assertTrue(Host.screen(tabs) instanceof FixturesListActivity);
		assertEquals("Home", Host.text(tabs, R.id.navigation_back));
		tabs.findViewById(R.id.navigation_back).performClick();

		tabs.findViewById(R.id.third).performClick();
		assertTrue(Host.screen(tabs) instanceof GalleryListActivity);
		tabs.findViewById(R.id.navigation_back).performClick();

		// The fourth button is clicked through its label view fourthLoader, while the others are
		// clicked through their image views.
		tabs.findViewById(R.id.fourthLoader).performClick();
		assertTrue(Host.screen(tabs) instanceof LeagueTableActivity);
		tabs.findViewById(R.id.navigation_back).performClick();

		// The first button switches to the LIVE tab rather than pushing a screen, so HOME is
		// chosen again before the firth button is clicked.
		tabs.findViewById(R.id.first).performClick();
		assertTrue(tabs.findViewById(R.id.tabset_indicators).findViewWithTag(MainTabActivity.LIVE).isSelected());
		assertTrue(Host.screen(tabs) instanceof FixturesListActivity);

		Host.chooseTab(tabs, MainTabActivity.HOME);
		tabs.findViewById(R.id.firth).performClick();
		Intent browser = Host.waitForStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://shop.sportsclub.example/", browser.getStringExtra(WebBrowserActivity.URL_KEY));
		assertEquals("Club Shop", browser.getStringExtra(WebBrowserActivity.HEADER_KEY));
	}

	@Test
	public void moreItemsOpenTheirScreensTabsAndUrls() {
		Host.chooseTab(tabs, MainTabActivity.MORE);
		ListView list = (ListView) tabs.findViewById(R.id.more_list);
		Host.waitFor(() -> list.getAdapter() != null);
		// Row 6 is the last of the seven items, the tickets link.
		View tickets = list.getAdapter().getView(6, null, list);

		assertEquals(7, list.getCount());
		assertEquals("Tickets", ((TextView) tickets.findViewById(R.id.title)).getText());
		assertEquals("Buy tickets online", ((TextView) tickets.findViewById(R.id.desc)).getText());

		// Item 3 pushes the fixtures list on the More tab, item 6 starts the browser, and item 5
		// switches to LIVE, which is why it is tapped last.
		shadowOf(list).performItemClick(3);
		assertTrue(Host.screen(tabs) instanceof FixturesListActivity);
		assertEquals("More", Host.text(tabs, R.id.navigation_back));
		tabs.findViewById(R.id.navigation_back).performClick();

		// The list is looked up again after going back instead of reusing the earlier reference.
		shadowOf((ListView) tabs.findViewById(R.id.more_list)).performItemClick(6);
		Intent browser = Host.waitForStartedActivity();
		assertEquals("http://tickets.sportsclub.example/", browser.getStringExtra(WebBrowserActivity.URL_KEY));
		assertEquals("Tickets", browser.getStringExtra(WebBrowserActivity.HEADER_KEY));

		shadowOf((ListView) tabs.findViewById(R.id.more_list)).performItemClick(5);
		assertTrue(tabs.findViewById(R.id.tabset_indicators).findViewWithTag(MainTabActivity.LIVE).isSelected());
	}
}
