/*
 * A lazily built singleton reads the manifest meta-data once, on the first getInstance call, and
 * getSDKKitRequestParams then turns that cached bundle and the caller's map into one JSON string;
 * the Context passed to any later getInstance call is ignored.
 */
package com.solvimex.sdkkit.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the SDK server's request body: {"info":{channel, gamekey, cp}, "data":{the call's params}}.
 * The info fields come from the host's manifest meta-data.
 */
public class RequestParamUtil {

	private static RequestParamUtil instance;
	private final Bundle metaData;

	private RequestParamUtil(Context context) {
		metaData = metaData(context);
	}

	public static synchronized RequestParamUtil getInstance(Context context) {
		if (instance == null) {
			instance = new RequestParamUtil(context);
		}
		return instance;
	}

	/**
	 * The application's manifest meta-data, empty when it has none.
	 */
	public static Bundle metaData(Context context) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return data == null ? new Bundle() : data;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public String getSDKKitRequestParams(Map<String, Object> params) {
		JSONObject request = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			// Bundle.get gives null for a missing key, and String.valueOf turns that null into the
			// text "null", so an absent key is still sent as a field.
			info.put("channel", String.valueOf(metaData.get("HJR_CHANNEL")));
			info.put("gamekey", String.valueOf(metaData.get("HJR_GAMEKEY")));
			info.put("cp", String.valueOf(metaData.get("PLATFORM_SDK_CP")));
			request.put("info", info);
			JSONObject data = new JSONObject();
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					data.put(entry.getKey(), entry.getValue());
				}
			}
			request.put("data", data);
		} catch (JSONException e) {
			HLog.i("RequestParamUtil", e.getMessage());
		}
		return request.toString();
	}
}
