/*
 * Builds a photo gallery from one JSON object: a title, a thumbnail URL and the list of Photo
 * objects parsed from its "images" array. The id starts at zero and is set afterwards by
 * PhotoGalleryList to the gallery's position among the galleries that parsed successfully.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoGallery {
	private String title;
	private int id;
	private String thumbURL;
	private List<Photo> photos;
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getThumbURL() {
		return thumbURL;
	}
	
	public List<Photo> getPhotos() {
		return photos;
	}

	/**
	 * On success, photos is never null; a gallery without an "images" key gets an empty list.
	 */
	public static PhotoGallery build(JSONObject json) {
		Logger log = Logger.getLogger(PhotoGallery.class.getName());
		PhotoGallery gallery = new PhotoGallery();
		try {
			//this is updated during list
			gallery.id = 0;
			gallery.title = json.getString("title");
			// The thumbnail comes from "thumb100", the same key Photo uses for its own thumbnails.
			gallery.thumbURL = json.getString("thumb100");
			List<Photo> photos = new LinkedList<Photo>();
			if(json.has("images"))
			{
				// If "images" is present but is not an array, this throws and the whole gallery
				// becomes null.
				JSONArray jsonPhotos = json.getJSONArray("images");
				for(int i = 0; i < jsonPhotos.length(); i++)
				{
					Photo photo = Photo.build(jsonPhotos.getJSONObject(i));
					// Photos whose build returned null are skipped, so a single bad image does not
					// drop the gallery.
					if(photo != null)
						photos.add(photo);
				}
			}
			gallery.photos = photos;
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			gallery = null;
		}
		return gallery;
	}
}
