/*
 * Builds a Venue from a JSON object with an id, a name, a location and a capacity. The id falls
 * back to -1, and the text fields fall back to empty strings.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.logging.Logger;

import org.json.JSONObject;

public class Venue {
	private long id;
	private String name;
	private String location;
	private String capacity;
	
	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getLocation() {
		return location;
	}
	
	public String getCapacity() {
		return capacity;
	}

	/**
	 * The id is parsed on its own so that a bad value leaves -1; "61" becomes 61.
	 */
	public static Venue build(JSONObject json) {
		Logger log = Logger.getLogger(Venue.class.getName());
		Venue venue;
		long id = -1;
		try
		{
			id = Long.valueOf(json.getString("id"));
		}
		catch(Exception e)
		{
		}
		try {
			venue = new Venue();
			//example:
			//{"id":"61","name":"Example Stadium","location":"Example Road, Example Town"}
			venue.id = id;
			// optString returns the given empty string for missing keys, so for a non-null object
			// no field lookup can fail. Capacity is kept as text rather than a number.
			venue.name = json.optString("name", "");
			venue.location = json.optString("location", "");
			venue.capacity = json.optString("capacity", "");
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			venue = null;
		}
		return venue;
	}

}
