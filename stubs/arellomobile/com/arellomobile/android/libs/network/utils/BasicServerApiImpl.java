// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers. HTTP goes through java.net, so the
// JVM's proxy settings apply.
package com.arellomobile.android.libs.network.utils;

import android.content.Context;

import com.arellomobile.android.libs.network.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BasicServerApiImpl {

	public BasicServerApiImpl(Context context) {
	}

	/**
	 * Runs the request over HTTP and returns what it reads from the answer. listener is not used
	 * by this stand-in.
	 */
	public <T> T processRequest(ServerRequest<T> request, Object listener)
			throws ServerApiException, NetworkException {
		byte[] body;
		int status;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			try {
				status = connection.getResponseCode();
				InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					in.close();
				}
				body = out.toByteArray();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			throw new NetworkException(request.getUrl() + ": " + e.getMessage(), e);
		}
		if (status != HttpURLConnection.HTTP_OK) {
			throw new ServerApiException(request.getUrl() + " answered " + status);
		}
		return request.readAnswer(body);
	}
}
