/*
 * Completes a login once the user confirms the login popup and SDKKitCore sends the login request.
 * It fills the response object handed over by the popup. A null reply or a nonzero result gives
 * status -1 with a message. Success copies uid, token and openid into the body, decodes the
 * nickname, marks the core logged in and shows the floating window. Every path reports to the game
 * with the original request code and then dismisses the popup.
 */
package com.velvevo.sdk.standard.core;

import android.util.Base64;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

import org.json.JSONObject;

final class LoginCallback implements com.solvimex.sdkkit.framework.channel.http.RequestCallback {

    /**
     * Comes from the popup flow; its head and body are changed in place and then handed to the
     * game.
     */
    private final SDKKitResponse response;

    private final int requestCode;

    final SDKKitCore core;

    LoginCallback(SDKKitCore core, SDKKitResponse response, int requestCode) {
        this.core = core;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(JSONObject reply) {
        try {
            if (reply == null) {
                response.getHead().setStatus(-1);
                response.getHead().setErrorMsg("登录失败，网络请求错误");
            } else if (reply.getJSONObject("info").getInt("result") != 0) {
                response.getHead().setStatus(-1);
                response.getHead().setErrorMsg(reply.getJSONObject("info").getString("errorinfo"));
            } else {
                response.getBody().setLoginUserId(reply.getJSONObject("data").getString("uid"));
                response.getBody().setLoginAuthToken(reply.getJSONObject("data").getString("token"));
                response.getBody().setOpenId(reply.getJSONObject("data").getString("openid"));
                String nickname = reply.getJSONObject("data").getString("nickname");
                // The nickname arrives Base64-encoded and is turned back into text with the
                // default charset.
                nickname = new String(Base64.decode(nickname.getBytes(), Base64.DEFAULT));
                response.getBody().setLoginUserName(nickname);
                // 悬浮窗显示
                core.loggedIn = true;
                // Setting loggedIn first lets onResume and onConfigurationChanged reattach the
                // window later.
                core.floatingWindow.setAttached(true);
            }
            core.callback.onResponse(response, requestCode);
        } catch (Exception e) {
            // Any exception, even after some body fields were already set, still reports failure
            // under the same request code.
            e.printStackTrace();
            response.getHead().setStatus(-1);
            response.getHead().setErrorMsg("登录失败，网络请求错误");
            core.callback.onResponse(response, requestCode);
        } finally {
            // The popup is dismissed even when parsing throws; the game then gets the failure.
            core.channelPopup.dismiss();
        }
    }
}
