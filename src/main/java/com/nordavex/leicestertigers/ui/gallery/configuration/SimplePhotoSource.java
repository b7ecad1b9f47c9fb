/*
 * Fetches the photo gallery with a given id from the data manager and exposes its photos as
 * gallery descriptions.
 */
package com.nordavex.leicestertigers.ui.gallery.configuration;

import com.nordavex.leicestertigers.data.data.Photo;
import com.nordavex.leicestertigers.data.data.PhotoGallery;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * PhotoSource backed by the photo gallery of the data manager
 */
public class SimplePhotoSource implements PhotoSource {

    
    private int photoSourceId;
    
    public SimplePhotoSource(int photoSourceId) {
        this.photoSourceId = photoSourceId;
    }
    
    /** {@inheritDoc} */
    @Override
    public List<GalleryPhotoDescription> getPhotos() throws Exception {
        PhotoGallery photoGallery = DataManagerFactory.getInstance().getDataManager().getPhotos(photoSourceId);
        // A missing gallery gives an empty list rather than null, so callers can check its size
        // directly.
        if (photoGallery == null) {
            return new ArrayList<GalleryPhotoDescription>();
        }
        List<Photo> photos = photoGallery.getPhotos();
        // Copies the photos into a new list typed as descriptions, which relies on Photo
        // implementing GalleryPhotoDescription.
        List<GalleryPhotoDescription> result = new ArrayList<GalleryPhotoDescription>();
        result.addAll(photos);
        return result;
        
    }

    @Override
    public boolean isPhotosPreloaded() {
        // Returns true for every id.
        return true;
    }

}
