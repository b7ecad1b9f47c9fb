/*
 * Supplies one gallery's photo list; getPhotos may throw, so callers must handle failure.
 */
package com.nordavex.leicestertigers.ui.gallery.configuration;

import java.util.List;

/**
 * Interface for photo gallery source
 */
public interface PhotoSource {
    
    public List<GalleryPhotoDescription> getPhotos() throws Exception;
    
    public boolean isPhotosPreloaded();
}
