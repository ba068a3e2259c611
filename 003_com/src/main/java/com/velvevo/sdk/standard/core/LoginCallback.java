/*
 * Completes a login once the channel reports success. SDKKitCore.handleLoginCallBack sends the
 * login check request with this callback, and onResult copies the server's uid, token, openid and
 * nickname into the channel's response, marks the core logged in and shows the floating view. A
 * null result or a nonzero info.result instead marks the response failed with status -1. In both
 * cases the response goes to the core's stored callback with code 1, and the loading indicator is
 * then hidden.
 */
package com.velvevo.sdk.standard.core;

import android.util.Base64;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.HttpCallback;
import com.solvimex.sdkkit.framework.channel.plugins.PluginViewUtil;

import org.json.JSONObject;

final class LoginCallback implements HttpCallback {
    final SDKKitCore core;
    private final SDKKitResponse response;

    LoginCallback(SDKKitCore core, SDKKitResponse response) {
        this.core = core;
        this.response = response;
    }

    public final void onResult(JSONObject result) {
        try {
            if (result == null) {
                this.response.getHead().setStatus(-1);
                this.response.getHead().setErrorMsg("登录失败，网络请求错误");
            } else {
                if (result.getJSONObject("info").getInt("result") != 0) {
                    this.response.getHead().setStatus(-1);
                    this.response.getHead().setErrorMsg(result.getJSONObject("info").getString("errorinfo"));
                } else {
                    this.response.getBody().setLoginUserId(result.getJSONObject("data").getString("uid"));
                    this.response.getBody().setLoginAuthToken(result.getJSONObject("data").getString("token"));
                    this.response.getBody().setOpenId(result.getJSONObject("data").getString("openid"));
                    String nickName = result.getJSONObject("data").getString("nickname");
                    // The nickname arrives Base64-encoded and is decoded to a String with the
                    // platform default charset.
                    String decodedNickName = new String(Base64.decode(nickName.getBytes(), Base64.DEFAULT));
                    this.response.getBody().setLoginUserName(decodedNickName);
                    this.core.loggedIn = true;
                    PluginViewUtil.show(this.core.activity.getApplicationContext());
                }
            }

            // Reached on success and on both failure paths; if a JSON field is missing or decoding
            // throws, this is skipped and the game gets no code 1 response.
            this.core.callBack.onResponse(this.response, 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the loading indicator is hidden even when parsing throws.
            this.core.channel.hideLoading();
        }

    }


}
