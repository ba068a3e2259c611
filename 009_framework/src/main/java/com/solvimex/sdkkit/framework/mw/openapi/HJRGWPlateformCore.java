package com.solvimex.sdkkit.framework.mw.openapi;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

/**
 * The game's way in: creates the three API objects for its callback and keeps that callback,
 * which the channel's SDKKitCoreProxy (handed only the callback's class by init) reports to.
 */
public final class HJRGWPlateformCore {

	private static HJRSDKKitPlateformCallBack cachedPlatformCallBack;

	public final IHJRGWPlateformBusiness Business;
	public final IHJRPlateformLifeCycle LifeCycle = new PlatformLifeCycleImpl();
	public final IHJRPlateformCollections Collections = new PlatformCollectionsImpl();

	private HJRGWPlateformCore(HJRSDKKitPlateformCallBack callBack) {
		Business = new PlatformBusinessImpl(callBack);
	}

	public static HJRGWPlateformCore initHJRPlateform(HJRSDKKitPlateformCallBack callBack) {
		if (callBack == null) {
			throw new NullPointerException("The callBack object can not be null!");
		}
		cachedPlatformCallBack = callBack;
		return new HJRGWPlateformCore(callBack);
	}

	public static HJRSDKKitPlateformCallBack getCPHandlerCallback() {
		return cachedPlatformCallBack;
	}
}
