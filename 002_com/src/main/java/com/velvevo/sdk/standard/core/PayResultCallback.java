package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.JsonCallback;

import org.json.JSONObject;

/**
 * The server's answer to the simulated payment: reported to the game under request code 6 with the order id.
 */
final class PayResultCallback implements JsonCallback {

	final SDKKitCore core;
	/**
	 * The pay popup's result (status 1); a failed request turns it into status -1.
	 */
	private final SDKKitResponse response;

	PayResultCallback(SDKKitCore core, SDKKitResponse response){
		this.core = core;
		this.response = response;
	}

	@Override
	public final void onResult(JSONObject result) {
		try{
			if (result == null) {
				this.response.getHead().setStatus(-1);
				this.response.getHead().setErrorMsg("支付失败，网络请求错误");
			} else if (result.getJSONObject("info").getInt("result") != 0) {
				this.response.getHead().setStatus(-1);
				this.response.getHead().setErrorMsg(
						result.getJSONObject("info").getString("errorinfo"));
			}
			this.response.getBody().setPayKitOrderId(core.payOrderId);
			this.core.callback.onResult(this.response,6);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			core.channelDialog.dismiss();
		}
	}
}
