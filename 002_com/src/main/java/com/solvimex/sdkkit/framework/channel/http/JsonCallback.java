package com.solvimex.sdkkit.framework.channel.http;

import org.json.JSONObject;

/**
 * The reply of one HttpInvokeHelper request, on the main thread: {"info":{result,errorinfo},"data":{..}}, or null
 * when the request failed.
 */
public interface JsonCallback {
	void onResult(JSONObject result);
}
