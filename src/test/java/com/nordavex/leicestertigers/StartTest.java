package com.nordavex.leicestertigers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.MainTabActivity;
import com.nordavex.leicestertigers.ui.tabs.HomeTabActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends RunningApp {

	@Test
	public void splashLoadsTheDataAndOpensTheHomeTab() throws Exception {
		start(Host.FEED_DATA);

		assertTrue(Host.screen(tabs) instanceof HomeTabActivity);
		assertEquals("Match Day Live", Host.text(tabs, R.id.firstLoader));
		assertEquals("Club Shop", Host.text(tabs, R.id.firthLoader));
		assertTrue(tabs.findViewById(R.id.tabset_indicators).findViewWithTag(MainTabActivity.HOME).isSelected());
	}

	@Test
	public void leavingTheSplashWhileItLoadsAndComingBackOpensTheTabs() throws Exception {
		Host.serveFeeds(Host.FEED_DATA);
		Host.prepareDevice();
		// Pausing right after setup lets the load finish while the splash is in the background;
		// settle waits out every app thread and the main looper, so a missing start here really
		// means none was requested.
		ActivityController<AppLoader> splash = Robolectric.buildActivity(AppLoader.class).setup().pause();
		Host.settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		splash.resume();
		assertEquals(MainTabActivity.class.getName(), Host.waitForStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerShowsNoInternetAndClosesTheSplash() throws Exception {
		Host.feedsUnreachable();
		assertErrorDialogClosesSplash(R.string.noInternetMessage);
	}

	@Test
	public void feedOfTheWrongShapeShowsTheServerError() throws Exception {
		File data = Files.createTempDirectory("feeds").toFile();
		// A home feed that is an empty JSON object is reachable but unusable, so the API error
		// rather than the no-internet message is expected.
		Files.write(new File(data, "home.json").toPath(), "{}".getBytes());
		Host.serveFeeds(data);
		assertErrorDialogClosesSplash(R.string.serverApiErrorMessage);
	}

	private static void assertErrorDialogClosesSplash(int message) throws Exception {
		Host.prepareDevice();
		AppLoader splash = Robolectric.buildActivity(AppLoader.class).setup().get();
		AlertDialog dialog = Host.waitForAlert();

		assertEquals(splash.getString(message), Host.message(dialog));
		// The splash is expected to finish only once the main looper has run what the click
		// posted.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
