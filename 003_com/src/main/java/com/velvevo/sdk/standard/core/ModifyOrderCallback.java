package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.HttpCallback;

import org.json.JSONObject;

/**
 * Ends a pay the popup reported paid, once the server has marked the order: code 6 with the
 * server's order number, status -1 when the call failed or was refused; the popup closes.
 */
final class ModifyOrderCallback implements HttpCallback {
	final SDKKitCore core;
	private final SDKKitResponse response;

	ModifyOrderCallback(SDKKitCore core, SDKKitResponse response) {
		this.core = core;
		this.response = response;
	}

	@Override
	public void onResult(JSONObject result) {
		try {
			if (result == null) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg("支付失败，网络请求错误");
			} else if (result.getJSONObject("info").getInt("result") != 0) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg(result.getJSONObject("info").getString("errorinfo"));
			}
			response.getBody().setPayKitOrderId(core.orderNumber);
			core.callBack.onResponse(response, 6);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			core.channel.hideLoading();
		}
	}
}
