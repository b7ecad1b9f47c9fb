package com.nordavex.leicestertigers.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.nordavex.leicestertigers.AppLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.ui.MainTabActivity;

import feedserver.FeedServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of a run under Robolectric, as the phone would do it: the feed server's stand-in
 * and the JVM setting that points the app at it, the SDK-sandbox flag that embedded activities
 * need off, mounted external storage, and the launch of the intents that the app starts.
 */
public class Host {

	public static final File FEED_DATA = new File("stubs/feedserver/data");

	private static FeedServer feeds;

	/**
	 * Starts the feed server's stand-in on the given data and points java.net at it.
	 */
	public static void serveFeeds(File data) throws Exception {
		stopFeeds();
		feeds = new FeedServer(data);
		proxyTo(feeds.getPort());
	}

	/**
	 * A copy of the feed data that a test may change while the app runs.
	 */
	public static File copyOfFeedData() throws Exception {
		File copy = Files.createTempDirectory("feeds").toFile();
		for (File file : FEED_DATA.listFiles()) {
			Files.copy(file.toPath(), new File(copy, file.getName()).toPath());
		}
		return copy;
	}

	/**
	 * Points java.net at a port where nothing listens, so the feed server can't be reached.
	 */
	public static void feedsUnreachable() throws Exception {
		stopFeeds();
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		proxyTo(port);
	}

	public static void stopFeeds() {
		if (feeds != null) {
			feeds.stop();
			feeds = null;
		}
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * What the device gives every app: the SDK-sandbox flag off, so that ActivityGroup can embed
	 * activities, and external storage mounted.
	 */
	public static void prepareDevice() throws Exception {
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		if (!(field.get(null) instanceof FakeFeatureFlagsImpl)) {
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			field.set(null, flags);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs the launcher as the phone would: the splash loads the data and its intent opens the
	 * tabs. Returns the tab activity, with the Home tab's buttons loaded.
	 */
	public static MainTabActivity startApp() throws Exception {
		prepareDevice();
		Robolectric.buildActivity(AppLoader.class).setup();
		Intent main = waitForStartedActivity();
		MainTabActivity tabs = launch(MainTabActivity.class, main);
		waitFor(() -> tabs.tabsetContent.findViewById(R.id.buttons) != null
				&& tabs.tabsetContent.findViewById(R.id.buttons).isShown());
		return tabs;
	}

	/**
	 * Chooses a tab by its indicator, as a user's tap does.
	 */
	public static void chooseTab(MainTabActivity tabs, int mode) {
		tabs.findViewById(R.id.tabset_indicators).findViewWithTag(mode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screen on top of the current tab's stack.
	 */
	public static Activity screen(MainTabActivity tabs) {
		return ((ActivityGroup) tabs.getCurrentActivity()).getCurrentActivity();
	}

	/**
	 * The text that a view of the current screen shows.
	 */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for an alert (not a progress dialog) to show and returns it.
	 */
	public static AlertDialog waitForAlert() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The message of an alert.
	 */
	public static String message(AlertDialog alert) {
		return shadowOf(alert).getMessage().toString();
	}

	/**
	 * The drawable resource that an image view shows.
	 */
	public static int imageRes(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Launches an activity from the intent that the app started, as the system would.
	 */
	public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/**
	 * The next intent that the app asked the system to start, waiting for it while the UI thread
	 * runs.
	 */
	public static Intent waitForStartedActivity() {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * Waits for a background load while the UI thread runs nothing of what is posted to it.
	 */
	public static void waitWithoutUi(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting on the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Lets the app's background loads end and their results reach the UI thread, so that none of
	 * them reaches the next test's UI thread after the feeds have stopped.
	 */
	public static void settle() {
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(thread -> thread.getKey() != Thread.currentThread() && runsTheApp(thread.getValue()))
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static boolean runsTheApp(StackTraceElement[] stack) {
		return Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("com.nordavex.")
				|| frame.getClassName().startsWith("com.arellomobile."));
	}

	/**
	 * Runs the UI thread until the condition holds, while background loads go on.
	 */
	public static void waitFor(BooleanSupplier condition) {
		waitWithoutUi(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return condition.getAsBoolean();
		});
	}
}
