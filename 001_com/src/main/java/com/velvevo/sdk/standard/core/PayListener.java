package com.velvevo.sdk.standard.core;

import android.os.Bundle;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.net.ResponseListener;
import com.solvimex.sdkkit.framework.channel.plugins.PluginUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's order-creation reply. A refusal is reported as pay code 6; an order opens
 * the channel's pay screen with the pay bundle.
 */
final class PayListener implements ResponseListener {
	final SDKKitCore core;
	private final Bundle payBundle;

	PayListener(SDKKitCore core, Bundle payBundle) {
		this.core = core;
		this.payBundle = payBundle;
	}

	@Override
	public void onResponse(JSONObject result) {
		try {
			if (result == null || result.getJSONObject("info").getInt("result") != 0) {
				ResponseHead head = new ResponseHead();
				head.setStatus(-1);
				head.setErrorMsg(result == null ? "生成订单失败" : result.getJSONObject("info").getString("errorinfo"));
				SDKKitResponse response = new SDKKitResponse();
				response.setHead(head);
				core.callBack.onResponse(response, 6);
				return;
			}
			// Stored before the screen opens: both of its buttons report this order.
			core.orderId = result.getJSONObject("data").getString("order_number");
			PluginUtil.hide(core.activity.getApplicationContext());
			core.channel.invoke(6, payBundle, core);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
