/*
 * Finishes a pay after the user confirms the pay popup and SDKKitCore requests completion of the
 * stored order. It updates the popup's response in place: a null reply or nonzero result marks
 * status -1, and otherwise the head stays as the popup set it. The stored order number is then
 * attached to the body and the game is told under request code 6.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

import org.json.JSONObject;

final class PayCallback implements com.solvimex.sdkkit.framework.channel.http.RequestCallback {

    private final SDKKitResponse response;

    final SDKKitCore core;

    PayCallback(SDKKitCore core,SDKKitResponse response) {
        this.core = core;
        this.response = response;
    }

    @Override
    public final void onResult(JSONObject reply) {
        try {
            if (reply == null) {
                response.getHead().setStatus(-1);
                response.getHead().setErrorMsg("支付失败，网络请求错误");
            } else if (reply.getJSONObject("info").getInt("result") != 0) {
                response.getHead().setStatus(-1);
                response.getHead().setErrorMsg(reply.getJSONObject("info").getString("errorinfo"));
            }
            // Runs after success and after both failure branches, so even a failed pay carries the
            // order number.
            response.getBody().setPayKitOrderId(core.orderNumber);
            core.callback.onResponse(response, 6);
        } catch (Exception e) {
            e.printStackTrace();
            response.getHead().setStatus(-1);
            response.getHead().setErrorMsg("支付失败，网络请求错误");
            core.callback.onResponse(response, 6);
        } finally {
            // The popup is dismissed in every case, including when an exception fails the pay.
            core.channelPopup.dismiss();
        }
    }
}
