// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers.
package com.arellomobile.android.libs.network;

/**
 * The server could not be reached or the connection broke.
 */
public class NetworkException extends Exception {

	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
