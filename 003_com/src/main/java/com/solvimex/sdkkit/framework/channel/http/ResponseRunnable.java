package com.solvimex.sdkkit.framework.channel.http;

import org.json.JSONObject;

/**
 * Hands the decoded reply to the pending call's callback on the UI thread.
 */
final class ResponseRunnable implements Runnable {

	private final HttpInvokeHelper helper;
	private final JSONObject json;

	ResponseRunnable(HttpInvokeHelper helper, JSONObject json) {
		this.helper = helper;
		this.json = json;
	}

	@Override
	public void run() {
		helper.callback.onResult(json);
	}
}
