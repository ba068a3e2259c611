/*
 * Reports the result of an order query started by SDKKitCore.getOrderInfo, always under request
 * code 16. Any failure gives status -1 with a fixed message. Success sets status 1, puts
 * data.status into the head code and puts data.desc into the error message field, so the game
 * reads the order state from the code.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderStatusCallback implements com.solvimex.sdkkit.framework.channel.http.RequestCallback {
    final SDKKitCore core;

    OrderStatusCallback(SDKKitCore core) {
        this.core = core;
    }

    @Override
    public final void onResult(JSONObject reply) {
        try {
            SDKKitResponse response = new SDKKitResponse();
            response.setHead(new ResponseHead());
            if (reply == null || reply.getJSONObject("info").getInt("result") != 0) {
                response.getHead().setStatus(-1);
                response.getHead().setErrorMsg("获取订单失败");
                core.callback.onResponse(response, 16);
                return;
            }
            response.getHead().setCode(reply.getJSONObject("data").getString("status"));
            response.getHead().setStatus(1);
            response.getHead().setErrorMsg(reply.getJSONObject("data").getString("desc"));
            core.callback.onResponse(response, 16);
        } catch (JSONException e) {
            // onResult(null) goes straight to the failure branch, so it cannot repeat.
            e.printStackTrace();
            // A reply lacking its fields fails the query like no reply.
            onResult(null);
        }
    }
}
