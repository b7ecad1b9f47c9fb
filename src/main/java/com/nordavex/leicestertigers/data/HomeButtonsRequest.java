/*
 * Requests the home screen button feed with GET and converts the JSON array reply into HomeButton
 * objects through HomeButtonList.build.
 */
package com.nordavex.leicestertigers.data;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.json.JsonDomRequest;
import com.nordavex.leicestertigers.data.data.HomeButton;
import com.nordavex.leicestertigers.data.data.HomeButtonList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeButtonsRequest extends JsonDomRequest<List<HomeButton>> {
	private static final String HOME_BUTTONS_URL = "http://data.sportsclub.example/mobile/iphone/json_iphonehomepage.php";
	public HomeButtonsRequest() {
		super(HOME_BUTTONS_URL, GET);
	}

	@Override
	protected List<HomeButton> convertJson(JSONObject obj)
			throws ServerApiException, JSONException {
		// A top-level JSON object is rejected with ServerApiException instead of being converted.
		// Callers of getHomeButtons therefore see a failure rather than an empty or null list.
		throw new ServerApiException("must be json array in response, insted of json object");
	}

	@Override
	protected List<HomeButton> convertJson(JSONArray obj)
			throws ServerApiException, JSONException {
		return HomeButtonList.build(obj);
	}

}
