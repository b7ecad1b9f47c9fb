/*
 * Describes one gallery image through its caption, thumbnail URL and full-size URL, exposed
 * through the GalleryPhotoDescription getters and filled from a JSON object by build.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;
import com.nordavex.leicestertigers.ui.gallery.configuration.GalleryPhotoDescription;

import java.util.logging.Logger;

import org.json.JSONObject;

public class Photo implements GalleryPhotoDescription {
	private String caption;
	private String thumbUrl;
	private String imageUrl;
	
	@Override
	public String getLargeImage() {
		return imageUrl;
	}
	
	@Override
	public String getThumbImage() {
		return thumbUrl;
	}
	
	@Override
	public String getLabel() {
		return caption;
	}

	/**
	 * All three keys are required; "thumb100" supplies the thumbnail and "image" the full-size
	 * picture. If any key is missing, the error is logged and null is returned.
	 */
	public static Photo build(JSONObject json) {
		Logger log = Logger.getLogger(Photo.class.getName());
		Photo photo = new Photo();
		try {
			photo.caption = json.getString("caption");
			photo.thumbUrl = json.getString("thumb100");
			photo.imageUrl = json.getString("image");
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			photo = null;
		}
		return photo;
	}
}
