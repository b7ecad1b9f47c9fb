// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// the common base of the request types that BasicServerApiImpl runs.
package com.arellomobile.android.libs.network.utils;

/**
 * A GET request: its URL and how its answer is read.
 */
public abstract class ServerRequest<T> {

	public static final int GET = 0;

	private final StringBuilder url;
	private boolean hasQuery;

	protected ServerRequest(String url) {
		this.url = new StringBuilder(url);
		this.hasQuery = url.indexOf('?') != -1;
	}

	public String getUrl() {
		return url.toString();
	}

	protected void appendQuery(String name, String value) {
		url.append(hasQuery ? '&' : '?').append(name).append('=').append(value);
		hasQuery = true;
	}

	/**
	 * Reads the body of a successful answer; an answer that is not what the request expects is a
	 * ServerApiException.
	 */
	protected abstract T readAnswer(byte[] body) throws ServerApiException;
}
