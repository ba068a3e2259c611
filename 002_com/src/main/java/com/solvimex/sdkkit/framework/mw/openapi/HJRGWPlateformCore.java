package com.solvimex.sdkkit.framework.mw.openapi;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

/**
 * The game's way in: creates the business API for its callback and keeps that callback, which the channel's
 * SDKKitCoreProxy (handed only the callback's class by init) reports to.
 */
public final class HJRGWPlateformCore {

	private static HJRSDKKitPlateformCallBack cachedPlatformCallBack;

	public static IHJRGWPlateformBusiness initHJRPlateform(HJRSDKKitPlateformCallBack callBack) {
		if (callBack == null) {
			throw new NullPointerException("The callBack object can not be null!");
		}
		cachedPlatformCallBack = callBack;
		return new HJRGWPlateformBusinessImpl(callBack);
	}

	public static HJRSDKKitPlateformCallBack getCPHandlerCallback() {
		return cachedPlatformCallBack;
	}
}
