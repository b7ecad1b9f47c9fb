/*
 * Builds GET requests against one shared feeds endpoint, choosing the feed through an id query
 * parameter, and parses the JSON array reply into Fixture objects through FixtureList.build. One
 * constructor asks for a single fixture's details by adding the fixture number as a second
 * parameter. The other picks the full list or the live list.
 */
package com.nordavex.leicestertigers.data;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.json.JsonDomRequest;
import com.nordavex.leicestertigers.data.data.Fixture;
import com.nordavex.leicestertigers.data.data.FixtureList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixturesRequest extends JsonDomRequest<List<Fixture>> {
	private static final String FIXTURES_URL = "http://data.sportsclub.example/tools/feeds";
	private static final String FIXTURES_ID_PARAM = "id";
	private static final String FIXTURES_FIXTURE_PARAM = "fixture";
	private static final String FIXTURES_ALL_ID = "87";
	private static final String FIXTURE_DETAILS_ID = "86";
	private static final String FIXTURES_LIVE_ID = "88";

	/**
	 * These selectors go to the int constructor. Overloading decides which constructor runs:
	 * FixturesRequest(5L) asks for the details of fixture 5, while FixturesRequest(5) asks for the
	 * live list.
	 */
	public static final int LIVE = 0;
	public static final int ALL = 1;

	public FixturesRequest(long fixtureId) {
        super(FIXTURES_URL, GET);
        appendParameter(FIXTURES_ID_PARAM, FIXTURE_DETAILS_ID);
        appendParameter(FIXTURES_FIXTURE_PARAM, String.valueOf(fixtureId));
	}	

	public FixturesRequest(int getWhat) {
        super(FIXTURES_URL, GET);
        if (getWhat == ALL) {
        	appendParameter(FIXTURES_ID_PARAM, FIXTURES_ALL_ID);
        } else if (getWhat == LIVE) {
        	appendParameter(FIXTURES_ID_PARAM, FIXTURES_LIVE_ID);        	
        } else {
        	appendParameter(FIXTURES_ID_PARAM, FIXTURES_LIVE_ID);        	
        }
	}

	@Override
	protected List<Fixture> convertJson(JSONObject obj)
			throws ServerApiException, JSONException {
		return null;
	}

	@Override
	protected List<Fixture> convertJson(JSONArray obj)
			throws ServerApiException, JSONException {
		return FixtureList.build(obj);
	}
	
}
