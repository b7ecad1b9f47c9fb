/*
 * LoaderDelegate that fetches a source's photo list in load() and then posts a UI-thread task that
 * sets a GalleryGridAdapter on the grid. isPreloaded() reports the source's own flag. cancel()
 * only stops an adapter that has not yet been set.
 */
package com.nordavex.leicestertigers.ui.gallery;

import android.app.Activity;
import android.widget.GridView;

import com.arellomobile.android.libs.cache.datamanager.LoaderDelegate;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryPhotoDescription;
import com.nordavex.leicestertigers.ui.gallery.configuration.PhotoSource;

import java.util.List;

public class GalleryLoader implements LoaderDelegate {

	private Activity context;
	private GridView gridView;
	private PhotoSource source;
	private boolean cancel = false;

	public GalleryLoader(Activity context, GridView gridView, PhotoSource source){
		this.context = context;
		this.gridView = gridView;
		this.source = source;
	}
	
	public boolean load() {
		boolean loaded = false;
		try{
			final List<GalleryPhotoDescription> photos = this.source.getPhotos();
			
			// getPhotos() runs on whatever thread calls load(), and only the adapter change is
			// moved to the UI thread.
			this.context.runOnUiThread(new Runnable() {
				
				public void run() {
					System.out.println("GalleryGrid set GalleryGridAdapter " + photos.size());
					// cancel is checked when the posted task runs, not when it is posted, so a
					// cancel made in between still blocks the adapter.
					if (!cancel){
						gridView.setAdapter(new GalleryGridAdapter(context, photos));
					}
				}
			});
			// true means the list was fetched and the task posted, even if cancelling later stops
			// the adapter.
			loaded = true;
		}catch(Exception e){
			// failure is reported through the return value
		}
		return loaded;
	}

	public boolean isPreloaded() {
		return this.source.isPhotosPreloaded();
	}

	public void cancel() {
		this.cancel = true;
	}
}
