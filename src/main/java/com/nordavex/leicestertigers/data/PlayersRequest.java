/*
 * Requests feed id 89 from the shared feeds endpoint and expects a JSON object reply.
 * Squards.build turns that object into lists of Player keyed by Long.
 */
package com.nordavex.leicestertigers.data;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.json.JsonDomRequest;
import com.nordavex.leicestertigers.data.data.Player;
import com.nordavex.leicestertigers.data.data.Squards;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayersRequest extends JsonDomRequest<List<Player>> {
	private static final String PLAYER_URL = "http://data.sportsclub.example/tools/feeds";
	private static final String PLAYER_ID = "id";

	public PlayersRequest() {		
		super(PLAYER_URL, GET);
		appendParameter(PLAYER_ID, "89");
	}

	@Override
	protected List<Player> convertJson(JSONObject obj) throws ServerApiException, JSONException {
		Map<Long, List<Player>> squadsMap = Squards.build(obj);
		// Only the list under whichever key the map's iterator yields first is returned, and all
		// other lists are dropped. An empty map makes next() throw NoSuchElementException.
		Long key = squadsMap.keySet().iterator().next();
		return squadsMap.get(key);
	}

	@Override
	protected List<Player> convertJson(JSONArray obj) throws ServerApiException, JSONException {
		return null;
	}

}
