/*
 * Requests the more-menu item feed with GET and converts the JSON array reply into More objects
 * through MoreList.build.
 */
package com.nordavex.leicestertigers.data;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.json.JsonDomRequest;
import com.nordavex.leicestertigers.data.data.More;
import com.nordavex.leicestertigers.data.data.MoreList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreListRequest extends JsonDomRequest<List<More>> {
	private static final String MORE_LIST_URL = "http://data.sportsclub.example/json_iphonemore.php";

	public MoreListRequest() {		
		super(MORE_LIST_URL, GET);
	}

	@Override
	protected List<More> convertJson(JSONObject obj) throws ServerApiException, JSONException {
		// A top-level JSON object is rejected with ServerApiException, so getMoreListItems fails
		// rather than returning a list when the reply is an object.
		throw new ServerApiException("must be json array in response, insted of json object");
	}

	@Override
	protected List<More> convertJson(JSONArray obj) throws ServerApiException, JSONException {
		return MoreList.build(obj);
	}
}
