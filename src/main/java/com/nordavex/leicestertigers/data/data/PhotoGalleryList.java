/*
 * Parses a JSON array of galleries into a list, keeps only the ones that built successfully, and
 * numbers them by their position in that list.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class PhotoGalleryList {
	public static List<PhotoGallery> build(JSONArray json) {
		Logger log = Logger.getLogger(NewsList.class.getName());
		List<PhotoGallery> photos = new LinkedList<PhotoGallery>();
		try {
			log.info(json.toString());
			for(int i = 0; i < json.length(); i++){
				PhotoGallery oneGallery = PhotoGallery.build(json.getJSONObject(i));
				if(oneGallery != null)
				{
					// The id is the list size before adding, so the ids run 0, 1, 2 without gaps.
					// For example, if elements 0 and 2 parse but element 1 fails, the two
					// galleries get ids 0 and 1.
					oneGallery.setId(photos.size());
					photos.add(oneGallery);
				}
			}
		} catch (JSONException e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			photos = null;
		}
		return photos;
	}
}
