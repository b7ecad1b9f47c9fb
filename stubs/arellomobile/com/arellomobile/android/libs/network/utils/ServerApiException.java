// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers.
package com.arellomobile.android.libs.network.utils;

/**
 * The server answered, but not with what the request expects.
 */
public class ServerApiException extends Exception {

	public ServerApiException(String message) {
		super(message);
	}
}
