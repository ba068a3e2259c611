package com.solvimex.sdkkit.framework.channel.http;

import org.json.JSONObject;

/**
 * The reply of one SDK server call, on the UI thread; null when the call failed.
 */
public interface HttpCallback {

	void onResult(JSONObject result);
}
