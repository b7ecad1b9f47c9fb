/*
 * Label, thumbnail address and large-image address for one photo shown in the gallery.
 */
package com.nordavex.leicestertigers.ui.gallery.configuration;

/**
 * Photo description interface
 */
public interface GalleryPhotoDescription {

    public String getLabel();

    public String getThumbImage();

    public String getLargeImage();

}
