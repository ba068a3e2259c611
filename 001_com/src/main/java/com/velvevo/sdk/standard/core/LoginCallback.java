package com.velvevo.sdk.standard.core;

import android.util.Base64;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.net.ResponseListener;
import com.solvimex.sdkkit.framework.channel.plugins.PluginUtil;

import org.json.JSONObject;

/**
 * 
 * 类说明：处理登录请求返回结果的回调，解析结果并通知登录监听
 *
 */
final class LoginCallback implements ResponseListener {

	private final SDKKitResponse response;
	final SDKKitCore core;

	LoginCallback(SDKKitCore sdkKitCore, SDKKitResponse sdkKitResponse) {
		core = sdkKitCore;
		response = sdkKitResponse;
	}

	@Override
	public void onResponse(JSONObject json) {
		// A null result means the network request itself failed. The error is reported through the
		// listener, not thrown.
		try {
			if (json == null) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg("登录失败，网络请求错误");

			} else if (json.getJSONObject("info").getInt("result") != 0) {

				// Any non-zero info.result is a failure, and the server's errorinfo text goes to
				// the listener unchanged.
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg(json.getJSONObject("info").getString("errorinfo"));

			} else {

				response.getBody().setLoginUserId(json.getJSONObject("data").getString("uid"));
				response.getBody().setLoginAuthToken(json.getJSONObject("data").getString("token"));
				response.getBody().setOpenId(json.getJSONObject("data").getString("openid"));

				// 昵称为Base64编码
				String nickname64 = json.getJSONObject("data").getString("nickname");
				// Decoded bytes become a String using the platform default charset.
				String nickname = new String(Base64.decode(nickname64.getBytes(), Base64.DEFAULT));

				response.getBody().setLoginUserName(nickname);
				core.loggedIn = true;// 状态值标记为登录成功
				// Shows the float now that the user is logged in.
				PluginUtil.show(this.core.activity.getApplicationContext());
			}
			// The listener is called once for every outcome above. A missing JSON key reaches it
			// from the catch below, as a failure.
			this.core.callBack.onResponse(response, 1);
		} catch (Exception e) {
			e.printStackTrace();
			response.getHead().setStatus(-1);
			response.getHead().setErrorMsg("登录失败");
			this.core.callBack.onResponse(response, 1);
		} finally {
			// The login window is closed even when parsing throws.
			this.core.channel.reset();
		}
	}
}
