package com.nordavex.leicestertigers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the shop page from the Home tab's firth button and checks the WebBrowserActivity built
 * from the started intent. It checks the loaded URL, the header and back labels, a progress dialog
 * that shows while a page loads and closes when it finishes, and that the back button finishes the
 * activity.
 */
public class WebBrowserTest extends RunningApp {

	@Test
	public void browserShowsThePageFromTheExtrasAndClosesOnBack() throws Exception {
		start(Host.FEED_DATA);
		tabs.findViewById(R.id.firth).performClick();
		Intent intent = Host.waitForStartedActivity();
		WebBrowserActivity browser = Host.launch(WebBrowserActivity.class, intent);
		WebView web = (WebView) browser.findViewById(R.id.web);

		assertEquals("http://shop.sportsclub.example/", shadowOf(web).getLastLoadedUrl());
		assertEquals("Club Shop", Host.text(browser, R.id.header));
		assertEquals("Home", Host.text(browser, R.id.navigation_back));

		// The page callbacks are called by hand on the client the activity set, because no real
		// page load happens; the dialog from onPageStarted is taken as the latest dialog created.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, "http://shop.sportsclub.example/", null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		client.onPageFinished(web, "http://shop.sportsclub.example/");
		assertFalse(progress.isShowing());

		browser.findViewById(R.id.navigation_back).performClick();
		assertTrue(browser.isFinishing());
	}
}
