package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.sdkkit.framework.mw.app.SDKBaseApplication;

/**
 * Once the core is built: initialises the plug-ins and marks the platform ready; if the start-up
 * config is already in, hands it over now (otherwise SDKBaseApplication does when it arrives).
 */
public final class CoreInitCallback implements ConstuctorCallback {
	private final Activity activity;

	public CoreInitCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void initFinish() {
		PlatformBase.getInstance(activity, HJRSDKKitPlateformCore.getPlatformCallBack()).init();
		SDKBaseApplication.setPlatformReady(true);
		if (SDKBaseApplication.isConfigReceived()) {
			PlatformBase.wrapper.onConfigReady();
		}
	}
}
