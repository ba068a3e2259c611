/*
 * Completes a login request by writing the server reply into the caller's response and passing it
 * to the listener with the caller's request code. A null reply, a nonzero info.result or an
 * exception sets status -1 with a message. A success fills in uid, token, openid and the
 * Base64-decoded nickname, marks core as logged in and shows the floating window. The channel
 * dialog is dismissed after every outcome.
 */
package com.velvevo.sdk.standard.core;

import android.util.Base64;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.JsonCallback;
import com.solvimex.sdkkit.framework.channel.plugins.FloatWindows;

import org.json.JSONObject;

final class LoginCallback implements JsonCallback {
	
	final SDKKitCore core;
	/**
	 * Created by the caller; this callback fills its head or body in place and passes the same
	 * object back.
	 */
	private final SDKKitResponse response;
	private final int requestCode;
	
	LoginCallback(SDKKitCore core, SDKKitResponse response, int requestCode){
		this.core = core;
		this.response = response;
		this.requestCode = requestCode;
	}
	
	@Override
	public final void onResult(JSONObject result) {
		try{
			if (result == null) {
				this.response.getHead().setStatus(-1);
				this.response.getHead().setErrorMsg("登录失败，网络请求错误");
			} else if (result.getJSONObject("info").getInt("result") != 0) {
				this.response.getHead().setStatus(-1);
				this.response.getHead().setErrorMsg(
						result.getJSONObject("info").getString("errorinfo"));
			} else {
				// 登陆成功
				this.response.getBody().setLoginUserId(
						result.getJSONObject("data").getString("uid"));
				this.response.getBody().setLoginAuthToken(
						result.getJSONObject("data").getString("token"));
				this.response.getBody().setOpenId(
						result.getJSONObject("data").getString("openid"));
				String nickname = result.getJSONObject("data").getString("nickname");
				// nickname arrives Base64-encoded; the decoded bytes use the platform charset.
				nickname = new String(Base64.decode(nickname.getBytes(),
						Base64.DEFAULT));
				this.response.getBody().setLoginUserName(nickname);
				// 登陆成功后
				SDKKitCore.markLoggedIn(core,true);
				FloatWindows.showCloseFloat(core.activity.getApplicationContext());
			}
			// The success path fills only the body and leaves the head status as the caller set
			// it.
			this.core.callback.onResult(this.response,this.requestCode);
			} catch (Exception e) {
				e.printStackTrace();
				this.response.getHead().setStatus(-1);
				this.response.getHead().setErrorMsg("登录失败");
				this.core.callback.onResult(this.response,this.requestCode);
			}finally{
				// Runs even when parsing throws, so the channel dialog is always dismissed once the
				// request has finished.
				core.channelDialog.dismiss();
			}
	}
}
