package com.nordavex.leicestertigers.data.data;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class FixtureList {
	/**
	 * Creates a List of {@link Fixture} objects from JSON
	 * 
	 * @param jsonParse
	 *            JSON representation of a List of Fixtures
	 * @return List of {@link Fixture}
	 */
    public static List<Fixture> build ( JSONArray jsonParse ) {
        Logger logger = Logger.getLogger(FixtureList.class.getName());
		List<Fixture> fixtureList;
		try {
			// Logs the whole payload.
			logger.info(jsonParse.toString());
			fixtureList = new LinkedList<Fixture>();
			// A fixture that fails to parse is added as null, so the list can hold nulls. A
			// non-object element nulls the whole list.
			for ( int i = 0; i < jsonParse.length(); i++ ) {
				fixtureList.add(Fixture.build(jsonParse.getJSONObject(i)));
			}
		} catch ( JSONException e ) {
			logger.severe(LogUtils.getErrorReport(e.getMessage(), e));
			fixtureList = null;
		}
		return fixtureList;
	}
}
