/*
 * Supplies one grid cell per photo in list order. Each cell is made once per position and kept in
 * cache, and a new cell gets an AsyncLoader with an ImageLoader for the photo's thumbnail URL.
 * cancel() cancels all of those loaders, recycles the bitmaps in all cached cells and stops new
 * loaders from being created.
 */
package com.nordavex.leicestertigers.ui.gallery;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryPhotoDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryGridAdapter extends BaseAdapter{

	protected Activity context;
	protected List<GalleryPhotoDescription> photos;
	/**
	 * Cells are reused by position and convertView is ignored, so each thumbnail is requested only
	 * once while the adapter is in use.
	 */
	protected Map<Integer, View> cache = new HashMap<Integer, View>();
	private boolean cancel = false;
	/**
	 * Guards the cancel flag and the loaders map, so a loader cannot be added while cancel() is
	 * running through the map.
	 */
	protected final Object loadersMutex  = new Object(); 
	public Map<Integer, AsyncLoader> loaders = new HashMap<Integer, AsyncLoader>();

	public GalleryGridAdapter(Activity context, List<GalleryPhotoDescription> photos){
		this.context = context;
		this.photos = photos;
	}

	public int getCount() {
		return this.photos.size();
	}

	public Object getItem(int position) {
		return this.photos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View cell;
		// A cached cell is returned as is, without creating a second loader for the same position.
		if (this.cache.get(position) != null){
			cell = this.cache.get(position);
		}
		else{
			cell = View.inflate(this.context, R.layout.gallery_grid_image, null);
			this.cache.put(position, cell);
			
			String thumbUrl = ((GalleryPhotoDescription) this.getItem(position)).getThumbImage();
			ImageLoader imageLoader = new ImageLoader(thumbUrl, ((ImageView)cell.findViewById(R.id.image)), this.context);
			
			synchronized (loadersMutex) {
				// After cancel(), new cells are still made and cached, but their thumbnails are
				// never loaded.
				if (!this.cancel){
					loaders.put(position, new AsyncLoader(this.context, cell.findViewById(R.id.progress), cell.findViewById(R.id.image), imageLoader));
				}
			}
			// The tag holds the cell's GalleryPhotoDescription.
			cell.setTag(this.getItem(position));
		}

		return cell;
	}

	public void cancel() {
		synchronized (loadersMutex) {
			cancel = true;
			Set<Integer> indexes = this.loaders.keySet();
			// Every stored loader is cancelled. Positions first shown after cancelling have no
			// entry, because getView skipped them.
			for (int index : indexes){
				this.loaders.get(index).cancel();
			}
			
			indexes = this.cache.keySet();
			for (int index : indexes){
				// Each cached cell's ImageView is checked, and a bitmap is recycled only when both
				// the drawable and its bitmap are present.
				ImageView imageView = (ImageView) this.cache.get(index).findViewById(R.id.image);
				if (imageView.getDrawable() != null
						&& ((BitmapDrawable)imageView.getDrawable()).getBitmap() != null){
					((BitmapDrawable)imageView.getDrawable()).getBitmap().recycle();
				}
			}
		}
	}

}
