/*
 * Reports the result of an order-status query to the listener under request code 16. A reply with
 * info.result 0 puts data.status into the head code and data.desc into the message, with status 1.
 * A null or rejected reply gives status -1.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class QueryOrderCallback implements JsonCallback {
	
	final SDKKitCore core;
	
	QueryOrderCallback(SDKKitCore core){
		this.core = core;
	}
	
	@Override
	public final void onResult(JSONObject result) {
		try {
			SDKKitResponse response = new SDKKitResponse();
			ResponseHead head = new ResponseHead();
			response.setHead(head);
			if (result != null
					&& result.getJSONObject("info").getInt("result") == 0) {
				// The code carries the server's order status string unchanged; status 1 only means
				// the query itself succeeded.
				response.getHead().setCode(
						result.getJSONObject("data").getString("status"));
				response.getHead().setStatus(1);
				response.getHead().setErrorMsg(
						result.getJSONObject("data").getString("desc"));
				core.callback.onResult(response,16);
				return;
			}
			response.getHead().setStatus(-1);
			response.getHead().setErrorMsg("获取订单失败");
			core.callback.onResult(response,16);
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply lacking its fields fails like no reply.
			onResult(null);
		}
	}
}
