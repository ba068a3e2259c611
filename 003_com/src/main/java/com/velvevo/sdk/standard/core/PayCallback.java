/*
 * Handles the server's reply to the order-creation request sent by SDKKitCore.pay. A null result
 * or a nonzero info.result becomes a new failure response with status -1, sent to the core's
 * stored callback with code 6. On success it hides the floating view, stores data.order_number in
 * the core and starts channel action 6 with the game's original pay Bundle, with the core as
 * listener. The core later attaches that order number to negative pay results and sends it with
 * the modify-order request.
 */
package com.velvevo.sdk.standard.core;

import android.os.Bundle;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.HttpCallback;
import com.solvimex.sdkkit.framework.channel.plugins.PluginViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCallback implements HttpCallback {
    final SDKKitCore core;
    private final Bundle payBundle;

    PayCallback(SDKKitCore core, Bundle payBundle) {
        this.core = core;
        this.payBundle = payBundle;
    }

    public final void onResult(JSONObject result) {
        try {
            if (result == null) {
                ResponseHead head = new ResponseHead();
                head.setStatus(-1);
                head.setErrorMsg("生成订单失败");
                SDKKitResponse response = new SDKKitResponse();
                response.setHead(head);
                this.core.callBack.onResponse(response, 6);
            } else {
                if (result.getJSONObject("info").getInt("result") != 0) {
                    ResponseHead head = new ResponseHead();
                    head.setStatus(-1);
                    head.setErrorMsg(result.getJSONObject("info").getString("errorinfo"));
                    SDKKitResponse response = new SDKKitResponse();
                    response.setHead(head);
                    this.core.callBack.onResponse(response, 6);
                    return;
                }

                PluginViewUtil.hide(this.core.activity.getApplicationContext());
                // Stored before startAction because the core's setNegativeButton and
                // modifyOrderInformation read orderNumber when the channel reports the pay result.
                this.core.orderNumber = result.getJSONObject("data").getString("order_number");
                core.channel.startAction(6, payBundle,this.core);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }
}
