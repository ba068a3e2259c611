package com.solvimex.sdkkit.framework.channel.http;

import org.json.JSONObject;

/**
 * The reply to one HttpInvokeHelper request, on the main thread; null when the request failed.
 */
public interface RequestCallback {

    public void onResult(JSONObject response);
}
