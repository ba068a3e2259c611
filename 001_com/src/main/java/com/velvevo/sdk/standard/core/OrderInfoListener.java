package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an order query with code 16: the order's state in the head code and its description as
 * the message, or status -1 when the query fails.
 */
final class OrderInfoListener implements ResponseListener {
	final SDKKitCore core;

	OrderInfoListener(SDKKitCore core) {
		this.core = core;
	}

	@Override
	public void onResponse(JSONObject result) {
		try {
			SDKKitResponse response = new SDKKitResponse();
			response.setHead(new ResponseHead());
			if (result == null || result.getJSONObject("info").getInt("result") != 0) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg("获取订单失败");
				core.callBack.onResponse(response, 16);
				return;
			}
			response.getHead().setCode(result.getJSONObject("data").getString("status"));
			response.getHead().setStatus(1);
			response.getHead().setErrorMsg(result.getJSONObject("data").getString("desc"));
			core.callBack.onResponse(response, 16);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
