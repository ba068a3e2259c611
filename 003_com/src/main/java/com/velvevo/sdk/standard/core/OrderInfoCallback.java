package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an order query with code 16: status 1 with the order's state as head code and its
 * description as message, or -1 "获取订单失败" for a failed call or refusal.
 */
final class OrderInfoCallback implements HttpCallback {
	final SDKKitCore core;

	OrderInfoCallback(SDKKitCore core) {
		this.core = core;
	}

	@Override
	public void onResult(JSONObject result) {
		try {
			SDKKitResponse response = new SDKKitResponse();
			response.setHead(new ResponseHead());
			if (result == null || result.getJSONObject("info").getInt("result") != 0) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg("获取订单失败");
			} else {
				response.getHead().setCode(result.getJSONObject("data").getString("status"));
				response.getHead().setStatus(1);
				response.getHead().setErrorMsg(result.getJSONObject("data").getString("desc"));
			}
			core.callBack.onResponse(response, 16);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
