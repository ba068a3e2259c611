/*
 * Passes a share result from ShareChannel back to the caller: a positive result dismisses the
 * channel, shows a success toast and forwards the response and request code.
 */
package com.velvevo.share.standard.core;

import android.widget.Toast;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.plugins.ShareResultListener;

final class ShareSuccessListener implements ShareResultListener{
	final SDKShareCore shareCore;
	private final ISDKKitCallBack callBack;
	ShareSuccessListener(SDKShareCore shareCore, ISDKKitCallBack callBack){
		this.shareCore=shareCore;
		this.callBack=callBack;
	}
	
	
	@Override
	public final void setPositiveButton(SDKKitResponse sdkKitResponse,int requestCode) {
		shareCore.shareChannel.dismiss();
		Toast.makeText(shareCore.activity, "Share success", Toast.LENGTH_LONG).show();
		callBack.onResponse(sdkKitResponse, requestCode);
     
		
	}
 
	/**
	 * A negative result does nothing, so the caller's callback is not called.
	 */
	@Override
	public final void setNegativeButton(SDKKitResponse sdkKitResponse,int requestCode) {
	}
	

}
