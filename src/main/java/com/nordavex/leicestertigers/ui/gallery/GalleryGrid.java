/*
 * Shows a source's photos as a grid of thumbnails. onResume builds an AsyncLoader around a
 * GalleryLoader, which fetches the photo list and then sets a GalleryGridAdapter on the grid.
 * onPause cancels that loader and the adapter's thumbnail loads and removes the adapter, so each
 * resume builds the grid again. Tapping a cell opens GalleryView at that position.
 */
package com.nordavex.leicestertigers.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationSubActivity;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryConfigurationFactory;
import com.nordavex.leicestertigers.ui.gallery.configuration.PhotoSource;

public class GalleryGrid extends NavigationSubActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * The value must match Gallery.PHOTO_SOURCE_ID, because Gallery writes the extra with its own
	 * constant and this class reads it with this one.
	 */
	public static final String PHOTO_SOURCE_ID = "photoSource";

	protected View progress;
	protected GridView thumbs;
	protected PhotoSource source;
	protected AsyncLoader galleryLoader;
	
	protected static final GalleryConfigurationFactory configFactory = GalleryConfigurationFactory.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.gallery_grid);
    	((GridView)this.findViewById(R.id.photo_gallery_grid)).setOnItemClickListener(this);

		this.source = configFactory.getSource( this.getIntent().getExtras().getInt(PHOTO_SOURCE_ID) );

		progress = this.findViewById(R.id.gallery_progress);
		thumbs = (GridView)this.findViewById(R.id.photo_gallery_grid);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new loader is made on every resume, because onPause removes the adapter that a
		// previous load set.
		this.galleryLoader = new AsyncLoader(this, progress,
				thumbs, new GalleryLoader(this, this.thumbs, this.source));
	}
	
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		// photoIndex is the tapped grid position, which is the photo's index in the source list,
		// since the adapter keeps list order.
		this.startActivity(new Intent(this, GalleryView.class).putExtra(
				PHOTO_SOURCE_ID, this.getIntent().getExtras().getInt(PHOTO_SOURCE_ID)).putExtra("photoIndex", index));
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	// The adapter is fetched before it is removed, so its cancel() can stop pending thumbnail
    	// loads and recycle the loaded bitmaps.
    	this.galleryLoader.cancel();
    	GalleryGridAdapter adapter = (GalleryGridAdapter) this.thumbs.getAdapter();
    	if (adapter != null){
    		adapter.cancel();
    	}
    	this.thumbs.setAdapter(null);
    }
}
