package com.solvimex.sdkkit.framework.util;

import android.util.Log;

/**
 * The SDK's logger: android.util.Log while DEBUG is on (the config's debugMode "0").
 */
public final class HLog {

	private static final String TAG = "HJRFramework";

	public static boolean DEBUG = true;

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
