/*
 * Receives SDK results; the int names the action, for example 0 init, 6 pay.
 */
package com.velvevo.sdk.standard;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

public interface ISDKKitCallBack {
	
	public void onResponse(SDKKitResponse resp,int callbackCode);
	
	public void onError(SDKKitResponse resp,int errorCode);
}
