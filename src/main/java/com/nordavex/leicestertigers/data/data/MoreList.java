/*
 * Converts a JSON array into a list of More entries, one per element, in array order.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreList {
	public static List<More> build(JSONArray json) {
		Logger log = Logger.getLogger(MoreList.class.getName());
		List<More> mores;
		try {
			log.info(json.toString());
			mores = new LinkedList<More>();
			for(int i = 0; i < json.length(); i++){
				// A More.build result of null is still added, so the list can hold null elements
				// where an entry lacked a title or description.
				mores.add(More.build(json.getJSONObject(i)));
			}
		} catch (JSONException e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			mores = null;
		}
		return mores;
	}

}
