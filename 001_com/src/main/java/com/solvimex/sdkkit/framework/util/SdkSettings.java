/*
 * Builds the JSON body that the server requests carry. The info object comes from the static
 * channel id, the game key and the cp, plus the SDK version held by the lazily made singleton. The
 * caller's params go under data. buildRequest reads all of these on every call, so set them before
 * the first request.
 */
package com.solvimex.sdkkit.framework.util;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's request settings (game key, cp, SDK version) and the request body built from them:
 * {"info":{channel, gamekey, cp, version}, "data":{params}}.
 */
public final class SdkSettings {

	public static String gameKey = "";
	private static String platformCp = "matrix";
	private static SdkSettings instance;
	private String sdkVersion = "";

	public static void setPlatformCp(String cp) {
		platformCp = cp;
	}

	public static synchronized SdkSettings getInstance(Context context) {
		return getInstance();
	}

	public static synchronized SdkSettings getInstance() {
		if (instance == null) {
			instance = new SdkSettings();
		}
		return instance;
	}

	public void setSdkVersion(String version) {
		sdkVersion = version;
	}

	/**
	 * A JSONException is only logged, and the string is returned anyway, so the body can lack data
	 * or both parts. An empty params map gives "data":{}.
	 */
	public String buildRequest(Map<String, Object> params) {
		JSONObject request = new JSONObject();
		try {
			request.put("info", new JSONObject().put("channel", ChannelConfig.channelId).put("gamekey", gameKey)
					.put("cp", platformCp).put("version", sdkVersion));
			request.put("data", new JSONObject(params));
		} catch (JSONException e) {
			HLog.i("SdkSettings", "buildRequest#" + e.getMessage());
		}
		return request.toString();
	}
}
