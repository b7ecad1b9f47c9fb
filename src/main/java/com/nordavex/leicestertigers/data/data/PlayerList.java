/*
 * Parses a JSON array of players, drops the ones that fail to build, and sorts the rest by surname
 * using Player.compareTo. Collections.sort is stable, so players with the same surname keep their
 * array order.
 */
package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayerList {
	public static List<Player> build(JSONArray json) {
		Logger log = Logger.getLogger(PlayerList.class.getName());
		List<Player> players;
		try {
			log.info(json.toString());
			players = new LinkedList<Player>();
			for(int i = 0; i < json.length(); i++){
				// A null from Player.build, caused by a missing required field, is skipped rather
				// than added.
				Player player = Player.build(json.getJSONObject(i));
				if(player != null)
					players.add(player);
			}
		} catch (JSONException e) {
			// Only an element that is not an object ends up here. The list becomes null and the
			// sort below is skipped.
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
			players = null;
		}
		//sort all players by last name rather than first name
		if(players != null)
			Collections.sort(players);
		return players;
	}

}
