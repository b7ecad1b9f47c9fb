// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers.
package com.arellomobile.android.libs.network.utils.json;

import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.network.utils.ServerRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is JSON, parsed with org.json and handed to the convertJson of its shape.
 */
public abstract class JsonDomRequest<T> extends ServerRequest<T> {

	public JsonDomRequest(String url, int method) {
		super(url);
	}

	public void appendParameter(String name, String value) {
		try {
			appendQuery(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected T readAnswer(byte[] body) throws ServerApiException {
		String text = new String(body, StandardCharsets.UTF_8).trim();
		try {
			if (text.startsWith("[")) {
				return convertJson(new JSONArray(text));
			} else if (text.startsWith("{")) {
				return convertJson(new JSONObject(text));
			}
		} catch (JSONException e) {
			throw new ServerApiException(getUrl() + ": " + e.getMessage());
		}
		throw new ServerApiException(getUrl() + " did not answer JSON");
	}

	protected abstract T convertJson(JSONObject obj) throws ServerApiException, JSONException;

	protected abstract T convertJson(JSONArray obj) throws ServerApiException, JSONException;
}
