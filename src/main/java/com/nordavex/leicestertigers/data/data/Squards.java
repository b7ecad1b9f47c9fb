/*
 * Parses a JSON object whose keys are numeric ids and whose values are player arrays into a map
 * from each id to a list of players sorted by surname. The map has no defined key order.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Squards {
	public static Map<Long, List<Player>> build(JSONObject json) {
		Logger log = Logger.getLogger(Squards.class.getName());
		Map<Long, List<Player>> ret = new HashMap<>();
		try {
			log.info(json.toString());
			Iterator<String> iterator = json.keys();
			while(iterator.hasNext())
			{
				final String id = iterator.next();
				JSONArray jsonPlayers = json.getJSONArray(id);
				// A key that is not a number, such as "A1", makes Long.valueOf throw, and the
				// whole map becomes null. A value that PlayerList cannot read is stored as a null
				// list under its key.
				ret.put(Long.valueOf(id), PlayerList.build(jsonPlayers));
			}
		} catch (Exception e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			ret = null;
		}
		return ret;
	}

}
