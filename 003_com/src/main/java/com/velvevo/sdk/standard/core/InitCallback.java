package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.HttpCallback;

import org.json.JSONObject;

/**
 * Reports SDK init with code 0: status 1 when info.result is 0, -1 for a failed call or any other
 * result; a reply without info goes to onError with the exception's message.
 */
final class InitCallback implements HttpCallback {
	final SDKKitCore core;

	InitCallback(SDKKitCore core) {
		this.core = core;
	}

	@Override
	public void onResult(JSONObject result) {
		SDKKitResponse response = new SDKKitResponse();
		ResponseHead head = new ResponseHead();
		response.setHead(head);
		try {
			boolean ok = result != null && result.getJSONObject("info").getInt("result") == 0;
			head.setStatus(ok ? 1 : -1);
			head.setErrorMsg(ok ? "初始化成功" : "初始化失败");
			core.callBack.onResponse(response, 0);
		} catch (Exception e) {
			head.setStatus(-1);
			head.setErrorMsg(e.getMessage());
			core.callBack.onError(response, 0);
		}
	}
}
