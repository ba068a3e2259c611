package com.velvevo.sdk.standard.core;

import com.solvimex.sdkkit.framework.channel.http.JsonCallback;
import com.solvimex.sdkkit.framework.util.HLog;

import org.json.JSONObject;

/**
 * The server's answer to the activation report sent after init; it is only logged.
 */
final class ActivateCallback implements JsonCallback {

	final SDKKitCore core;

	ActivateCallback(SDKKitCore core){
		this.core = core;
	}

	@Override
	public final void onResult(JSONObject result) {
		HLog.i("DemoFramewokChannel", "activate["+result+"]");
	}
}
