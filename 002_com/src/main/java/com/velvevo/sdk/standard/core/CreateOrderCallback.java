package com.velvevo.sdk.standard.core;

import android.os.Bundle;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateOrderCallback implements JsonCallback {
	
	final SDKKitCore core;
	private final Bundle bundle;
	
	CreateOrderCallback(SDKKitCore core, Bundle bundle){
		this.core = core;
		this.bundle = bundle;
	}
	
	@Override
	public final void onResult(JSONObject result) {
		try {
			if (result == null) {
				ResponseHead head = new ResponseHead();
				head.setStatus(-1);
				head.setErrorMsg("生成订单失败");
				SDKKitResponse response = new SDKKitResponse();
				response.setHead(head);
				core.callback.onResult(response,6);
				return;
			}
			// A server rejection passes info.errorinfo to the listener; a reply lacking a field it
			// reads is reported below as the failure of a null reply.
			if (result.getJSONObject("info").getInt("result") != 0) {
				ResponseHead head = new ResponseHead();
				head.setStatus(-1);
				head.setErrorMsg(result.getJSONObject("info").getString(
						"errorinfo"));
				SDKKitResponse response = new SDKKitResponse();
				response.setHead(head);
				core.callback.onResult(response,6);
				return;
			}
			// The server order number is stored on core before the pay request (code 6) goes to
			// the channel dialog with the original bundle.
			core.payOrderId = result.getJSONObject("data").getString(
					"order_number");
			core.channelDialog.showWithExtras(6,
							this.bundle, core);
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply lacking its fields fails like no reply.
			onResult(null);
		}
	}
}
