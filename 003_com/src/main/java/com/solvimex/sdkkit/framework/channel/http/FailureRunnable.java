package com.solvimex.sdkkit.framework.channel.http;

/**
 * Tells the pending call's callback, on the UI thread, that the request failed.
 */
final class FailureRunnable implements Runnable {

	private final HttpInvokeHelper helper;

	FailureRunnable(HttpInvokeHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.callback.onResult(null);
	}
}
