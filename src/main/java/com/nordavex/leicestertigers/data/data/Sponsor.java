/*
 * Holds a sponsor's name, link and image URL, taken from the first entry of the "web" array in a
 * sponsors JSON object.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sponsor {

	private String imageUrl;
	private String link;
	private String name;
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns null when "web" is missing or not an array, when the array is empty, or when the
	 * first entry lacks "link" or "image". An empty array is the only one of these cases that is
	 * not logged.
	 */
	public static Sponsor build(JSONObject json) {
		Logger log = Logger.getLogger(Sponsor.class.getName());
		Sponsor sponsor = null;
		//example:
		//{ "web" : [ { link" : <url> , "image" : <url of image> } ] }
		try {
			JSONArray webSponsors = json.getJSONArray("web");
			if(webSponsors.length() != 0)
			{
				// Only the first entry is read; any further entries in the array are ignored.
				JSONObject webSponsor = webSponsors.getJSONObject(0);
				sponsor = new Sponsor();
				// The name is optional; a missing or JSON-null name leaves it null without failing
				// the sponsor.
				if(webSponsor.has("name") && !webSponsor.get("name").equals(JSONObject.NULL))
					sponsor.name = webSponsor.getString("name");
				sponsor.link = webSponsor.getString("link");
				sponsor.imageUrl = webSponsor.getString("image");
			}
		} catch (JSONException e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			sponsor = null;
		}
		return sponsor;
	}
}
