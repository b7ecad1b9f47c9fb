package com.nordavex.leicestertigers.host;

import com.nordavex.leicestertigers.ui.MainTabActivity;

import java.io.File;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app as a user reaches it: from the start, against the feed server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

	protected MainTabActivity tabs;

	protected void start(File feeds) throws Exception {
		Host.serveFeeds(feeds);
		tabs = Host.startApp();
	}

	@After
	public void stopFeeds() {
		Host.settle();
		Host.stopFeeds();
	}
}
