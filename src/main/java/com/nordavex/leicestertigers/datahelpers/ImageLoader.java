/*
 * Loads one image by URL and shows it in an ImageView. load runs the fetch on the calling thread
 * and then posts only the view update to the UI thread. The image field is written by load and
 * read by both the posted runnable and cancel. cancel sets a flag that the runnable checks, so a
 * cancelled load recycles its bitmap instead of showing it.
 */
package com.nordavex.leicestertigers.datahelpers;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.arellomobile.android.libs.cache.datamanager.LoaderDelegate;
import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.nordavex.leicestertigers.datamanager.DataManager;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;

public class ImageLoader implements LoaderDelegate {

	protected String url;
	protected ImageView imageView;
	protected Activity context;
	protected BitmapDrawable image;
	protected DataManager dataManager = DataManagerFactory.getInstance()
			.getDataManager();
	protected boolean cancel = false;

	public ImageLoader(String url, ImageView imageView, Activity context) {
		this.imageView = imageView;
		this.context = context;
		this.url = url;
	}

	@Override
	public boolean load() {
		// Blocking fetch on the caller's thread; loadImage turns server and network errors into an
		// empty drawable.
		image = loadImage();

		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The flag is checked only when the runnable runs. A cancel that arrives after
				// this point does not undo setImage.
				if (!cancel) {
					setImage(image);
				} else {
					if (image != null && image.getBitmap() != null) {
						image.getBitmap().recycle();
					}
				}
			}
		});

		// Always returns true, even after a failed fetch, because the failure has already become
		// an empty drawable.
		return true;
	}

	/**
	 * Protected hook so a subclass can change how the drawable is applied to its view.
	 */
	protected void setImage(BitmapDrawable image) {
		imageView.setImageDrawable(image);
	}

	protected BitmapDrawable loadImage() {
		BitmapDrawable image = null;
		try {
			image = dataManager.getImage(url);
		} catch (ServerApiException e) {
			// Errors become an empty drawable, so load still posts something to the view and no
			// exception reaches the caller.
			image = new BitmapDrawable();
		} catch (NetworkException e) {
			image = new BitmapDrawable();
		}

		return image;
	}

	@Override
	public boolean isPreloaded() {
		return dataManager.isImageCached(url);
	}

	@Override
	public void cancel() {
		cancel = true;
		// An image already shown stays in its view; its owner releases it.
		if (image != null && image.getBitmap() != null && imageView.getDrawable() != image) {
			image.getBitmap().recycle();
		}
	}

}
