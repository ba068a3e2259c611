/*
 * Reads and writes string values in the private "config" SharedPreferences. Each call opens the
 * preferences from the given context, and each write is committed before the call returns.
 */
package com.solvimex.sdkkit.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the SDK's "config" preferences.
 */
public final class PrefsStore {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static boolean contains(Context context, String key) {
		return prefs(context).contains(key);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as "", so use contains to tell it apart from a stored empty string.
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
