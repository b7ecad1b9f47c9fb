package com.nordavex.leicestertigers.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Tests the News tab list, the empty-feed and failed-load cases, and the NewsActivity opened from
 * a row, which steps through the articles with next and prev. openNews starts the app on the given
 * feed files, chooses NEWS and waits for the list's adapter.
 */
public class NewsTest extends RunningApp {

	@Test
	public void newsTabListsTheArticles() throws Exception {
		openNews(Host.FEED_DATA);
		ListView list = list();
		View first = list.getAdapter().getView(0, null, list);

		assertEquals(3, list.getCount());
		assertEquals("Tigers see off Saints", ((TextView) first.findViewById(R.id.title)).getText());
		assertEquals("15/09/2013", ((TextView) first.findViewById(R.id.date)).getText());
		Host.waitFor(() -> ((android.widget.ImageView) first.findViewById(R.id.thumb)).getDrawable() != null);
		// The third article's thumbnail box must be GONE, while the first article's image is
		// awaited above.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.thumb_box).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.no_news_alert).getVisibility());
	}

	@Test
	public void anEmptyFeedShowsNoNews() throws Exception {
		File feeds = Host.copyOfFeedData();
		// news.json in a private copy is overwritten with an empty JSON array; the list must then
		// be hidden and the no-news alert shown.
		Files.write(new File(feeds, "news.json").toPath(), "[]".getBytes());
		openNews(feeds);

		assertEquals(View.VISIBLE, tabs.findViewById(R.id.no_news_alert).getVisibility());
		assertEquals(View.GONE, list().getVisibility());
	}

	@Test
	public void aFailedLoadShowsTheAlert() throws Exception {
		start(Host.FEED_DATA);
		// The app starts with the feeds served, then they are made unreachable before News is
		// first chosen, so the News load fails and must raise the no-internet alert.
		Host.feedsUnreachable();
		Host.chooseTab(tabs, MainTabActivity.NEWS);

		assertEquals(tabs.getString(R.string.noInternetMessage), Host.message(Host.waitForAlert()));
	}

	@Test
	public void anArticleOpensAndMovesThroughTheNews() throws Exception {
		openNews(Host.FEED_DATA);
		// Article 1 is the middle of three, so next and prev both start enabled. Next leads to
		// "Tigers see off Saints" and disables next. Two prev clicks lead to "Season tickets on
		// sale" and disable prev.
		shadowOf(list()).performItemClick(1);
		Intent intent = Host.waitForStartedActivity();
		NewsActivity article = Host.launch(NewsActivity.class, intent);

		assertEquals("Squad named for Bath", Host.text(article, R.id.title));
		assertEquals("12/09/2013", Host.text(article, R.id.date));
		assertTrue(article.findViewById(R.id.next).isEnabled() && article.findViewById(R.id.prev).isEnabled());

		article.findViewById(R.id.next).performClick();
		assertEquals("Tigers see off Saints", Host.text(article, R.id.title));
		assertFalse(article.findViewById(R.id.next).isEnabled());

		article.findViewById(R.id.prev).performClick();
		article.findViewById(R.id.prev).performClick();
		assertEquals("Season tickets on sale", Host.text(article, R.id.title));
		assertFalse(article.findViewById(R.id.prev).isEnabled());
		assertEquals(View.GONE, article.findViewById(R.id.image_box).getVisibility());

		article.findViewById(R.id.navigation_back).performClick();
		assertTrue(article.isFinishing());
	}

	private void openNews(File feeds) throws Exception {
		start(feeds);
		Host.chooseTab(tabs, MainTabActivity.NEWS);
		Host.waitFor(() -> list().getAdapter() != null);
	}

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.news_list);
	}
}
