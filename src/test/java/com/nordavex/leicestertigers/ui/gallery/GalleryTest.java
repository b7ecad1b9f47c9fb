package com.nordavex.leicestertigers.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.cache.LeicesterTigersCache;
import com.nordavex.leicestertigers.host.Host;
import com.nordavex.leicestertigers.host.RunningApp;
import com.nordavex.leicestertigers.ui.tabs.GalleryListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the gallery list reached from the Home tab's third button, then the Gallery activity
 * started by tapping a row. Gallery is an activity group whose current screen is either the photo
 * grid or a single photo. The tests check which screen opens for a given gallery, and that tapping
 * the photo toggles the strip and header. Each Gallery is launched through Host from the intent
 * the list started.
 */
public class GalleryTest extends RunningApp {

	@Before
	public void openGalleries() throws Exception {
		start(Host.FEED_DATA);
		tabs.findViewById(R.id.third).performClick();
		// Waits for both the screen change and the adapter, since the list view exists before its
		// feed is read.
		Host.waitFor(() -> Host.screen(tabs) instanceof GalleryListActivity && list().getAdapter() != null);
	}

	@Test
	public void galleryOpensTheGridAndAPhotoThatATapUncovers() {
		// Builds the row view straight from the adapter, so its title and thumbnail can be checked
		// without laying out the list.
		View first = list().getAdapter().getView(0, null, list());
		assertEquals("Tigers v Saints", ((TextView) first.findViewById(R.id.title)).getText());
		Host.waitFor(() -> ((android.widget.ImageView) first.findViewById(R.id.thumb)).getDrawable() != null);

		Gallery gallery = openGallery(0);
		GridView grid = (GridView) gallery.findViewById(R.id.photo_gallery_grid);
		Host.waitFor(() -> grid.getAdapter() != null);
		assertTrue(gallery.getCurrentActivity() instanceof GalleryGrid);
		assertEquals(3, grid.getCount());

		grid.performItemClick(null, 1, 1);
		assertTrue(gallery.getCurrentActivity() instanceof GalleryView);
		String cached = LeicesterTigersCache.getInstance().getPath("/images/saints_2.png");
		Host.waitFor(() -> shadowOf(webView(gallery)).getLastLoadDataWithBaseURL() != null
				&& shadowOf(webView(gallery)).getLastLoadDataWithBaseURL().data.contains("file://" + cached));
		assertEquals("The first try", ((TextView) gallery.findViewById(R.id.gallery_label)).getText());
		View strip = gallery.findViewById(R.id.gallerySwitcher);
		assertEquals(View.VISIBLE, strip.getVisibility());

		// Each click on the web view toggles the strip and the header together: the first hides
		// both (GONE), the second shows both again.
		webView(gallery).performClick();
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.gallery_header).getVisibility());
		webView(gallery).performClick();
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_header).getVisibility());
	}

	@Test
	public void aSinglePhotoOrNoneOpensStraightInThePhotoView() {
		// Gallery 1 skips the grid and opens the photo view; its strip is INVISIBLE rather than
		// GONE.
		Gallery gallery = openGallery(1);

		assertTrue(gallery.getCurrentActivity() instanceof GalleryView);
		assertEquals("The squad at training", ((TextView) gallery.findViewById(R.id.gallery_label)).getText());
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.gallerySwitcher).getVisibility());

		shadowOf(list()).performItemClick(2);
		// Row 2's gallery also opens in the photo view, but with an empty strip; it is built
		// directly with Robolectric, so the test pauses it itself at the end.
		ActivityController<Gallery> empty = Robolectric.buildActivity(Gallery.class, Host.waitForStartedActivity()).setup();
		assertTrue(empty.get().getCurrentActivity() instanceof GalleryView);
		assertEquals(0, ((android.widget.Gallery) empty.get().findViewById(R.id.gallerySwitcher)).getCount());
		empty.pause();
	}

	/**
	 * Taps the row, takes the intent the list started and launches Gallery from it through Host.
	 */
	private Gallery openGallery(int position) {
		shadowOf(list()).performItemClick(position);
		Intent intent = Host.waitForStartedActivity();
		return Host.launch(Gallery.class, intent);
	}

	private ListView list() {
		return (ListView) tabs.findViewById(R.id.gallery_list);
	}

	private static android.webkit.WebView webView(Gallery gallery) {
		return (android.webkit.WebView) gallery.findViewById(R.id.webView);
	}
}
