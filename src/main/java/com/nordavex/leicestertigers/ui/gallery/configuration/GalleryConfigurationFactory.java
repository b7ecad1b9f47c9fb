/*
 * Lazily created single instance that turns a numeric source id into a PhotoSource; every id
 * yields a SimplePhotoSource wrapping it.
 */
package com.nordavex.leicestertigers.ui.gallery.configuration;

/**
 * Abstract factory responsible for configuration creation regarding photo
 * gallery
 */
public class GalleryConfigurationFactory {

    protected static GalleryConfigurationFactory instance = null;

    public static GalleryConfigurationFactory getInstance() {
        if (instance == null) {
            instance = new GalleryConfigurationFactory();
        }
        return instance;
    }

    private GalleryConfigurationFactory() {
    }

    /**
     * The id is not checked here and reaches the data manager unchanged.
     */
    public PhotoSource getSource(int id) {
        return new SimplePhotoSource(id);
    }
}
