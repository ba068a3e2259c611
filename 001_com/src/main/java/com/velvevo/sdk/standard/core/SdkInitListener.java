/*
 * Turns the init server reply into a response for core's stored callback, always under code 0.
 * Status 1 when info.result is 0. Status -1 for a null reply or any other result. A parse failure,
 * such as a missing "info" object, goes to onError with the exception message.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.net.ResponseListener;

import org.json.JSONObject;

final class SdkInitListener implements ResponseListener {
	final SDKKitCore core;

	SdkInitListener(SDKKitCore core) {
		this.core = core;
	}

	@Override
	public void onResponse(JSONObject r) {
		SDKKitResponse response = new SDKKitResponse();
		ResponseHead h = new ResponseHead();
		response.setHead(h);
		try {
			if (r == null
					|| r.getJSONObject("info").getInt("result") != 0) {
				h.setStatus(-1);
				h.setErrorMsg("初始化失败");
				core.callBack.onResponse(response, 0);
			} else {
				h.setStatus(1);
				h.setErrorMsg("初始化成功");
				core.callBack.onResponse(response, 0);
			}
		} catch (Exception e) {
			h.setStatus(-1);
			h.setErrorMsg(e.getMessage());
			core.callBack.onError(response, 0);
		}
	}
}
