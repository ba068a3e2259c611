/*
 * Singleton front for sharing: init stores the activity and a ShareChannel and sets its
 * orientation, and share then opens that channel with a ShareSuccessListener bound to this object.
 * init has to run first, because share and the listener read shareChannel and activity from here;
 * the lifecycle methods only log.
 */
package com.velvevo.share.standard.core;

import android.app.Activity;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.solvimex.sdkkit.framework.channel.plugins.ShareChannel;
import com.solvimex.sdkkit.framework.util.HLog;

public class SDKShareCore {

	
	/**
	 * Creation is synchronized, so concurrent first calls build a single instance.
	 */
	public static SDKShareCore getInstance(){
		synchronized (SDKShareCore.class) {
			if (instance == null){
				instance = new SDKShareCore();
			}
		}
		return instance;
	}

	public void init(Activity activity, Bundle bundle, ISDKKitCallBack callBack) {
		HLog.i("SDKShareCore", "SDKShareCore#init#" + bundle.toString()+",activity#"+activity.getClass().getName());
		this.shareChannel = ShareChannel.getInstance(activity);
		String orientation = bundle.getString("screen_oriention");
		// An absent or empty screen_oriention gives 0; any other text goes through Integer.valueOf
		// and must be numeric.
		this.shareChannel.setOrientation(orientation == null || "".equals(orientation) ? 0 : Integer.valueOf(orientation));
		this.activity = activity;
	}

	public void share(Bundle bundle, ISDKKitCallBack callBack) {
		HLog.i("SDKShareCore", "share#" + bundle.toString());
		this.shareChannel.share(9, new ShareSuccessListener(this, callBack));
	}
	
	public void onPause() {
		HLog.i("SDKShareCore", "onPause");
	}

	public void onResume() {
		HLog.i("SDKShareCore", "onResume");
	}

	public void onStop() {
		HLog.i("SDKShareCore", "onStop");
	}

	public void onDestroy() {
		HLog.i("SDKShareCore", "onDestroy");
	}

	
    public static SDKShareCore instance;
    Activity activity;
    ShareChannel shareChannel;
}
