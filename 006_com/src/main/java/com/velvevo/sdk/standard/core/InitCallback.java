/*
 * Turns the init reply into an SDKKitResponse for the game's callback, always with request code 0.
 * A result of 0 reports status 1, then requests the game config through GameConfigCallback and
 * starts uploading stored log files. A null reply or any other result reports status -1.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import org.json.JSONObject;

final class InitCallback implements com.solvimex.sdkkit.framework.channel.http.RequestCallback {
    final SDKKitCore core;
    InitCallback(SDKKitCore core) {
        this.core = core;
    }
    @Override
    public final void onResult(JSONObject response) {
        SDKKitResponse userResponse = new SDKKitResponse();
        ResponseHead head = new ResponseHead();
        userResponse.setHead(head);
        try {
            if (response != null && response.getJSONObject("info").getInt("result") == 0) {
                head.setStatus(1);
                head.setErrorMsg("初始化成功");
                // The game hears of success before the config request is sent, so log capture can
                // start after the game has moved on.
                core.callback.onResponse(userResponse, 0);
                core.requestSender.sendRequest(com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.gameConfigPath, new GameConfigCallback(core));
                new com.solvimex.sdkkit.framework.channel.tools.UploadLogFiles(core.activity).excute();
            } else {
                head.setStatus(-1);
                head.setErrorMsg("初始化失败");
                core.callback.onResponse(userResponse, 0);
            }
        } catch (Exception e) {
            head.setStatus(-1);
            head.setErrorMsg(e.getMessage());
            // An exception while reading the reply is reported through onFailure rather than
            // onResponse, carrying the exception message.
            core.callback.onFailure(userResponse, 0);
        }
    }
}
