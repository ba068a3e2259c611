package com.solvimex.sdkkit.framework.channel.net;

import org.json.JSONObject;

/**
 * Receives the SDK server's reply to a ResponseParser request on the main thread: the JSON
 * {"info":{result, errorinfo}, "data":{..}}, or null when the request failed.
 */
public interface ResponseListener {
	void onResponse(JSONObject response);
}
