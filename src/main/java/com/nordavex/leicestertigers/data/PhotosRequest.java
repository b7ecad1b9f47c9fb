/*
 * Requests the photo gallery feed with GET and, when the reply is a JSON array, converts it into
 * PhotoGallery objects through PhotoGalleryList.build. That list is what getPhotos in the service
 * returns.
 */
package com.nordavex.leicestertigers.data;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.json.JsonDomRequest;
import com.nordavex.leicestertigers.data.data.PhotoGallery;
import com.nordavex.leicestertigers.data.data.PhotoGalleryList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotosRequest extends JsonDomRequest<List<PhotoGallery>> {
	private static final String PHOTOS_URL = "http://data.sportsclub.example/json_galleries.php";

	/**
	 * No parameters are appended, so the request goes to PHOTOS_URL exactly.
	 */
	public PhotosRequest() {		
		super(PHOTOS_URL, GET);
	}

	@Override
	protected List<PhotoGallery> convertJson(JSONObject obj) throws ServerApiException, JSONException {
		return null;
	}

	@Override
	protected List<PhotoGallery> convertJson(JSONArray obj) throws ServerApiException, JSONException {
		return PhotoGalleryList.build(obj);
	}

}
