/*
 * Holds the settings sent with each server request and turns a parameter map into the encrypted
 * request text. The game key and cp are static and shared. The SDK version and session sit on one
 * lazily made instance, so setSdkVersion and setSession must run on that instance before
 * buildRequest for their values to be sent; until then both go out as empty strings.
 */
package com.solvimex.sdkkit.framework.util;

import android.content.Context;

import com.solvimex.sdkkit.framework.aes.AESUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's request settings (game key, cp, SDK version, the login session) and the request
 * body built from them: {"info":{channel, gamekey, cp, version, session}, "data":{params}}, AES text.
 */
public final class SdkConfig {

	public static String gameKey = "";
	private static String cp = "matrix";
	private static SdkConfig instance;
	private String sdkVersion = "";
	private String session = "";

	public static void setCp(String value) {
		cp = value;
	}

	public static String getCp() {
		return cp;
	}

	/**
	 * The Context is ignored, and both overloads return the same shared instance.
	 */
	public static synchronized SdkConfig getInstance(Context context) {
		return getInstance();
	}

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public void setSdkVersion(String version) {
		sdkVersion = version;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String buildRequest(Map<String, Object> params) {
		JSONObject request = new JSONObject();
		try {
			request.put("info", new JSONObject().put("channel", SdkGlobals.channel).put("gamekey", gameKey)
					.put("cp", cp).put("version", sdkVersion).put("session", session));
			request.put("data", new JSONObject(params));
		} catch (JSONException e) {
			HLog.i("SdkConfig", "buildRequest#" + e.getMessage());
		}
		String text = request.toString();
		return AESUtil.s_Encryption(text, text.length(), "AES_KEY_PLACEHOLDER");
	}
}
