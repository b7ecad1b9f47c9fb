/*
 * Opens the photo source whose id is in the intent extras as a navigation stack with its own
 * header and content areas. It chooses the first screen from the source: preloaded sources with at
 * least two photos, and every source that is not preloaded, open on GalleryGrid. Preloaded sources
 * with fewer photos open straight on GalleryView. start() is called once, on the first onStart
 * after setDefaults.
 */
package com.nordavex.leicestertigers.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationActivity;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryConfigurationFactory;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryPhotoDescription;
import com.nordavex.leicestertigers.ui.gallery.configuration.PhotoSource;

import java.util.List;

public class Gallery extends NavigationActivity {

	public static final String PHOTO_SOURCE_ID = "photoSource";
	
	protected boolean started = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.started = false;
        this.setContentView(R.layout.gallery);
        
        // getInt returns 0 if no id was supplied.
        int sourceId = this.getIntent().getExtras().getInt(PHOTO_SOURCE_ID);
        Log.d(getClass().getSimpleName(), "sourceId = " + sourceId);
		PhotoSource source = GalleryConfigurationFactory.getInstance().getSource(sourceId);
        
        try{
	        if (source.isPhotosPreloaded()){
	        	List<GalleryPhotoDescription> photos = source.getPhotos();
		        Intent startIntentSelect;
	        	// Example: a preloaded source with one photo, or a null list, opens GalleryView
	        	// directly, while three photos open the grid.
	        	if (photos != null && photos.size() >= 2){
	        		startIntentSelect = new Intent(this, GalleryGrid.class).putExtra(PHOTO_SOURCE_ID, sourceId);
	        	}
	        	else{
	        		startIntentSelect = new Intent(this, GalleryView.class).putExtra(PHOTO_SOURCE_ID, sourceId);
	        	}
	        	setDefaults(startIntentSelect, (ViewGroup)findViewById(R.id.gallery_header), (ViewGroup)findViewById(R.id.gallery_content));
	        }
	        else{
	        	// When photos are not preloaded the count is unknown here, so the grid is used. It
	        	// loads the list itself through GalleryLoader.
	        	Intent startIntentSelect = new Intent(this, GalleryGrid.class).putExtra(PHOTO_SOURCE_ID, sourceId);
	        	setDefaults(startIntentSelect, (ViewGroup)findViewById(R.id.gallery_header), (ViewGroup)findViewById(R.id.gallery_content));
	        }
        }catch(Exception e){
        	// If anything above throws, the error is only logged and setDefaults is not called for
        	// this screen.
        	Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
        }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// started is reset in each onCreate, so start() runs once per instance and not again on
    	// later onStart calls.
    	if (!this.started){
    		this.start();
    		this.started = true;
    	}
    }
}
