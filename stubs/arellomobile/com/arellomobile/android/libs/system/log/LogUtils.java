// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers.
package com.arellomobile.android.libs.system.log;

import android.content.Context;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LogUtils {

	/**
	 * Reads the java.util.logging configuration from the raw resource rawId; appName names the
	 * logger that reports a configuration that can't be read.
	 */
	public static void setupLogging(Context context, String appName, int rawId) {
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			try {
				LogManager.getLogManager().readConfiguration(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.getLogger(appName).warning(getErrorReport(e.getMessage(), e));
		}
	}

	/**
	 * The message followed by the stack trace of the throwable.
	 */
	public static String getErrorReport(String message, Throwable throwable) {
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		return message + "\n" + trace;
	}
}
