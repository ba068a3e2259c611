package com.velvevo.share.standard.core;

import android.widget.Toast;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.plugins.ShareResultListener;

final class ShareSuccessListener implements ShareResultListener{
	final SDKShareCore shareCore;
	ShareSuccessListener(SDKShareCore shareCore){
		this.shareCore=shareCore;
	}
	
	
	@Override
	public final void setPositiveButton(SDKKitResponse sdkKitResponse,int what) {
		shareCore.shareChannel.dismiss();
		Toast.makeText(shareCore.activity, "Share success", Toast.LENGTH_LONG).show();
     
		
	}
 
	@Override
	public final void setNegativeButton(SDKKitResponse sdkKitResponse,int what) {
	}
	

}
