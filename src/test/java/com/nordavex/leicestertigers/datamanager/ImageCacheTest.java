/*
 * Checks the image cache through the running app. An image fetched during start lands under
 * /images/ in the cache and is later served from disk with the feeds unreachable. ImageLoader
 * keeps a cached bitmap usable after cancel, and an unserved URL ends as a BitmapDrawable with no
 * bitmap. With external storage unmounted, the cache lives in the app's own data directory.
 */
package com.nordavex.leicestertigers.datamanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.nordavex.leicestertigers.cache.LeicesterTigersCache;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ImageCacheTest extends RunningApp {

	private static final String IMAGES = "http://data.sportsclub.example/images/";

	@Test
	public void imagesAreDownloadedOnceAndReadBackFromTheDiskCache() throws Exception {
		start(Host.FEED_DATA);
		DataManager data = DataManagerFactory.getInstance().getDataManager();
		Host.waitFor(() -> data.isImageCached(IMAGES + "home_shop.png"));
		Host.waitFor(() -> new File(LeicesterTigersCache.getInstance().getPath("/images/home_shop.png")).length() > 0);

		// With the feeds cut off, the bitmap here can only come from the disk copy.
		Host.feedsUnreachable();
		assertNotNull(data.getImage(IMAGES + "home_shop.png").getBitmap());

		ImageView shown = new ImageView(tabs);
		ImageLoader cached = new ImageLoader(IMAGES + "home_shop.png", shown, tabs);
		cached.load();
		// Cancelling right after a load from the cache must not recycle the bitmap already shown.
		cached.cancel();
		assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());

		ImageView view = new ImageView(tabs);
		new ImageLoader(IMAGES + "never_served.png", view, tabs).load();
		Host.waitFor(() -> view.getDrawable() != null);
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void withoutExternalStorageImagesAreKeptInTheAppsOwnDataDirectory() throws Exception {
		Host.prepareDevice();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The cache instance is cleared so that getInstance builds a new one under the unmounted
		// state; the finally clears it again so later tests don't keep this one.
		ReflectionHelpers.setStaticField(LeicesterTigersCache.class, "instance", null);
		try {
			File own = new File(Environment.getDataDirectory(), "data/" + RuntimeEnvironment.getApplication().getPackageName());
			assertTrue(LeicesterTigersCache.getInstance().getPath("/images/home_shop.png").startsWith(own.getPath() + "/"));

			start(Host.FEED_DATA);
			Host.waitFor(() -> new File(own, "cache/images/home_shop.png").length() > 0);
		} finally {
			ReflectionHelpers.setStaticField(LeicesterTigersCache.class, "instance", null);
		}
	}
}
