/*
 * Supplies list rows for a list of PhotoGallery items, building each row once per position and
 * caching it with the AsyncLoader made for its thumbnail. Both Vectors run parallel to the list
 * and start filled with nulls. recycle() cancels the loaders, frees thumbnail bitmaps, empties
 * both caches and invalidates the adapter so rows are rebuilt.
 */
package com.nordavex.leicestertigers.viewhelpers;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.data.data.PhotoGallery;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;

import java.util.List;
import java.util.Vector;

public class PhotosAdapter extends BaseAdapter {

	private List<PhotoGallery> photos;
	private Activity context;

	/**
	 * Indexed by position; a slot stays null until its row is built, and stays null for a row
	 * without a thumbnail URL.
	 */
	private Vector<AsyncLoader> loaders;
	private Vector<View> views;

	public PhotosAdapter(List<PhotoGallery> photos, Activity context) {
		this.photos = photos;
		this.context = context;

		views = new Vector<View>();
		// setSize pads with nulls, so a null slot tells getView the row is not built yet; a list
		// of 5 gives 5 null slots.
		views.setSize(this.photos.size());
		
		loaders = new Vector<AsyncLoader>();
		loaders.setSize(this.photos.size());
	}
	
	@Override
	public int getCount() {
		return this.photos.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.photos.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position keeps its own cached row, so later calls for a
		// position return the same View without inflating again.
		if (views.get(position) == null) {
			View v = View.inflate(context, R.layout.photos_list_item, null);
			((TextView)v.findViewById(R.id.title)).setText(this.photos.get(position).getTitle());
			// A null or empty thumbnail URL gets no loader and has its thumbnail box hidden.
			if (this.photos.get(position).getThumbURL() != null && this.photos.get(position).getThumbURL().length() != 0) {
				loaders.set(position, new AsyncLoader(context, v.findViewById(R.id.loader),
						v.findViewById(R.id.thumb), new ImageLoader(this.photos.get(position).getThumbURL(),
								((ImageView)v.findViewById(R.id.thumb)), context)));
			} else {
				v.findViewById(R.id.thumb_box).setVisibility(View.GONE);
			}
			views.set(position, v);
		} 
		return views.get(position);
	}

	public void recycle() {
		for (AsyncLoader l : loaders) {
			if (l != null) {
				l.cancel();
			}
		}
		for (View v : views) {
			if (v != null) {
				// The cast expects the thumb view to hold a BitmapDrawable; a row with no drawable
				// is skipped.
				Drawable b = ((ImageView)v.findViewById(R.id.thumb)).getDrawable();
				if (b != null && ((BitmapDrawable)b).getBitmap() != null)
					((BitmapDrawable)b).getBitmap().recycle();
			}
		}
		// Fresh null-filled caches sized to the current list make the next getView inflate a new
		// row instead of returning one whose bitmap was just recycled.
		views = new Vector<View>();
		views.setSize(this.photos.size());
		loaders = new Vector<AsyncLoader>();
		loaders.setSize(this.photos.size());
		this.notifyDataSetInvalidated();
	}
}
