/*
 * Handles the order-creation reply sent by SDKKitCore.pay. A null reply or nonzero result is
 * reported to the game as a pay failure under request code 6. On success, the order_number is
 * stored on the core and the pay popup opens; the popup's confirm or cancel later reads that
 * number.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderCallback implements com.solvimex.sdkkit.framework.channel.http.RequestCallback {
    final SDKKitCore core;
    OrderCallback(SDKKitCore core) {
        this.core = core;
    }
    @Override
    public final void onResult(JSONObject reply) {
        try {
            if (reply == null) {
                ResponseHead errorHead = new ResponseHead();
                errorHead.setStatus(-1);
                errorHead.setErrorMsg("生成订单失败");
                SDKKitResponse errorResponse = new SDKKitResponse();
                errorResponse.setHead(errorHead);
                core.callback.onResponse(errorResponse, 6);
                return;
            }
            if (reply.getJSONObject("info").getInt("result") != 0) {
                ResponseHead errorHead = new ResponseHead();
                errorHead.setStatus(-1);
                errorHead.setErrorMsg(reply.getJSONObject("info").getString("errorinfo"));
                SDKKitResponse errorResponse = new SDKKitResponse();
                errorResponse.setHead(errorHead);
                core.callback.onResponse(errorResponse, 6);
                return;
            }
            // orderNumber is shared state: onPositiveClick sends it as orderid, and both
            // PayCallback and onNegativeClick copy it into the response as the pay order id. A
            // newer order overwrites it.
            core.orderNumber = reply.getJSONObject("data").getString("order_number");
            core.channelPopup.show(6,core);
            return;
        } catch (JSONException e) {
            // A reply lacking its fields fails the pay like no reply.
            e.printStackTrace();
            // Calling again with null takes the first branch, so this goes only one level deep.
            onResult(null);
        }
    }
}
