package com.solvimex.sdkkit.framework.mw.callbacks;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * The one ISDKKitCallBack every plug-in is given: each reply, with its status and code, goes to the
 * PluginHandler, which turns it into the game's callback.
 */
public final class PluginCallBack implements ISDKKitCallBack {
	private static final PluginHandler handler = new PluginHandler();
	private static final PluginCallBack instance = new PluginCallBack();

	/** Binds the game's callback and returns the plug-ins' callback. */
	public static PluginCallBack attach(HJRSDKKitPlateformCallBack gameCallBack) {
		handler.setCallBack(gameCallBack);
		return instance;
	}

	@Override
	public void onResponse(SDKKitResponse resp, int callbackCode) {
		handler.handleCallback(resp.getHead() == null ? HJRSDKKitPlateformCallBack.STATUS_FAIL
				: resp.getHead().getStatus(), callbackCode, resp);
	}

	@Override
	public void onError(SDKKitResponse resp, int errorCode) {
		onResponse(resp, errorCode);
	}
}
