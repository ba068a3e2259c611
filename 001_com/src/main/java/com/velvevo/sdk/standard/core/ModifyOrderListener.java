/*
 * Finishes a simulated payment. The server's answer to the order update either leaves the
 * response's status alone or sets it to -1 with a message. The game then gets pay code 6 with the
 * order id stored on the core.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.net.ResponseListener;

import org.json.JSONObject;

/**
 * Handles the server's reply to the paid order's confirmation: pay code 6 with the order id, then
 * the pay screen closes.
 */
final class ModifyOrderListener implements ResponseListener {
	final SDKKitCore core;
	private final SDKKitResponse response;

	ModifyOrderListener(SDKKitCore core, SDKKitResponse response) {
		this.core = core;
		this.response = response;
	}

	@Override
	public void onResponse(JSONObject result) {
		try {
			if (result == null) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg("支付失败，网络请求错误");
			} else if (result.getJSONObject("info").getInt("result") != 0) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg(result.getJSONObject("info").getString("errorinfo"));
			}
			response.getBody().setPayKitOrderId(core.orderId);
			core.callBack.onResponse(response, 6);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when parsing the reply throws, so the pay screen always closes, though in
			// that case the game gets no callback.
			core.channel.reset();
		}
	}
}
