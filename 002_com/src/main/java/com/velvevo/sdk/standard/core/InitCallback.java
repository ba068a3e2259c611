/*
 * Turns the reply to the initialisation request into a response for the listener, always under
 * request code 0. Only an info.result of 0 gives status 1, after which SDKKitCore.afterInit runs
 * and pending log files are uploaded; a null or rejected reply gives status -1.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.tools.UploadLogFiles;
import com.solvimex.sdkkit.framework.channel.http.JsonCallback;

import org.json.JSONObject;

final class InitCallback implements JsonCallback {
	
	final SDKKitCore core;
	
	InitCallback(SDKKitCore core){
		this.core = core;
	}
	
	@Override
	public final void onResult(JSONObject result) {
		
		SDKKitResponse response = new SDKKitResponse();
		ResponseHead head = new ResponseHead();
		response.setHead(head);
		
		try {
			if (result != null && result.getJSONObject("info").getInt("result") == 0) {
				head.setStatus(1);
				head.setErrorMsg("初始化成功");
				core.callback.onResult(response,0);
				//logic after init
        		SDKKitCore.afterInit(core);
				// upload pending log files
				new UploadLogFiles(core.activity).excute();
				return;
			}
			head.setStatus(-1);
			head.setErrorMsg("初始化失败");
			core.callback.onResult(response,0);
		} catch (Exception e) {
			// Any exception, such as a reply without an info object, goes to onFailure with its
			// message instead of onResult.
			head.setStatus(-1);
			head.setErrorMsg(e.getMessage());
			core.callback.onFailure(response,0);
		}
	}
}
