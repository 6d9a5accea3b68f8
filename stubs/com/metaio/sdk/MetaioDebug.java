/*
 * Stand-in for the metaio AR SDK's MetaioDebug, which no registry serves: writes to android.util.Log
 * at the given level while logging is enabled.
 */
package com.metaio.sdk;

import android.util.Log;

public class MetaioDebug {
	private static final String TAG = "metaio";
	private static boolean enabled = true;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	public static void log(String message) {
		log(Log.DEBUG, message);
	}

	public static void log(int level, String message) {
		if (enabled) {
			Log.println(level, TAG, message);
		}
	}

	public static void printStackTrace(int level, Exception e) {
		log(level, Log.getStackTraceString(e));
	}
}
