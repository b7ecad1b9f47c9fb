/*
 * Launches the app under Robolectric against feeds served from Host.FEED_DATA, waits until every
 * Home tab button has an image, and prints each button's label with its image size. The feeds are
 * served before startApp so the first loads can reach them. stopFeeds sits in finally, so a failed
 * wait or cast still stops the feeds.
 */
package com.nordavex.leicestertigers.host;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run by Start: the feed server's stand-in, then the launcher, into the Home tab; it
 * prints what the Home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Each pair is {label view id, image view id} for one Home tab button; the loops read index 1
	 * for the image and index 0 for the label.
	 */
	private static final int[][] BUTTONS = {
			{R.id.firstLoader, R.id.first}, {R.id.secondLoader, R.id.second}, {R.id.thirdLoader, R.id.third},
			{R.id.fourthLoader, R.id.fourth}, {R.id.firthLoader, R.id.firth}};

	@Test
	public void start() throws Exception {
		Host.serveFeeds(Host.FEED_DATA);
		try {
			MainTabActivity tabs = Host.startApp();
			// The condition holds only once all five image views have a drawable, so the printing
			// loop below never reads a null drawable.
			Host.waitFor(() -> {
				for (int[] button : BUTTONS) {
					if (((ImageView) tabs.findViewById(button[1])).getDrawable() == null) {
						return false;
					}
				}
				return true;
			});
			System.out.println("Leicester Tigers is open on its Home tab:");
			for (int[] button : BUTTONS) {
				// Width and height come from the bitmap behind each button's drawable and are
				// printed after the label text.
				BitmapDrawable image = (BitmapDrawable) ((ImageView) tabs.findViewById(button[1])).getDrawable();
				System.out.println("  [" + ((TextView) tabs.findViewById(button[0])).getText() + "] image "
						+ image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
			}
		} finally {
			Host.stopFeeds();
		}
	}
}
