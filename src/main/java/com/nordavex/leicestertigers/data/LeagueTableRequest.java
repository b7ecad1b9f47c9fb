/*
 * Fetches a league table feed with GET, picking one of three feed URLs from the season code. It
 * converts the JSON array reply into a map of LeagueTable values keyed by string through
 * LeagueTableMap.build.
 */
package com.nordavex.leicestertigers.data;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.json.JsonDomRequest;
import com.nordavex.leicestertigers.data.data.LeagueTable;
import com.nordavex.leicestertigers.data.data.LeagueTableMap;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueTableRequest extends JsonDomRequest<Map<String, LeagueTable>> {
	private static final String ACADEMY = "http://data.sportsclub.example/tools/feeds?id=91";
	private static final String U19 = "http://data.sportsclub.example/tools/feeds?id=92";
	private static final String PREMIERSHIP = "http://data.sportsclub.example/tools/feeds?id=90";

	public LeagueTableRequest(int season) {
		// LeagueTable.GP maps to PREMIERSHIP, HK maps to ACADEMY and LV maps to U19. Any other
		// value, such as -1, also falls back to PREMIERSHIP.
		super(season == LeagueTable.GP ? PREMIERSHIP : season == LeagueTable.HK ? ACADEMY : season == LeagueTable.LV ? U19 : PREMIERSHIP, GET);
	}

	@Override
	protected Map<String, LeagueTable> convertJson(JSONObject obj) throws ServerApiException, JSONException {
		return null;
	}

	@Override
	protected Map<String, LeagueTable> convertJson(JSONArray obj) throws ServerApiException, JSONException {
		return LeagueTableMap.build(obj);
	}

}
