package com.solvimex.sdkkit.framework.mw.core;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * The callback every plug-in answers to: each result goes to the hub (PluginHandler) with the
 * head's status (-1 when it has none, and for an error).
 */
public class PluginCallBack implements ISDKKitCallBack {

	@Override
	public void onResponse(SDKKitResponse resp, int callbackCode) {
		PluginsCore.handler.dispatchCallback(resp.getHead() == null ? -1 : resp.getHead().getStatus(), callbackCode, resp);
	}

	@Override
	public void onError(SDKKitResponse resp, int errorCode) {
		PluginsCore.handler.dispatchCallback(-1, errorCode, resp);
	}
}
