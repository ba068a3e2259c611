/*
 * Lazily creates one shared core that holds the business, life-cycle and collections
 * implementations. It keeps the caller's callback and an SDKKitCallBackHandler in static fields.
 * The handler is created together with the core and passed into the business implementation. The
 * static getters return null until initHJRPlateform has run.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.router.SDKKitCallBackHandler;

public class HJRSDKKitPlateformCore {

	static private SDKKitCallBackHandler handlerCallback;
	static private HJRSDKKitPlateformCallBack cachedPlatformCallBack;
	static private HJRSDKKitPlateformCore plateformCore;

	public IHJRPlateformBusiness Business; // the Business object
	public IHJRPlateformLifeCycle LifeCycle; // the LifeCycle object
	public IHJRPlateformCollections Collections;

	private HJRSDKKitPlateformCore() {

	}

	private HJRSDKKitPlateformCore(SDKKitCallBackHandler handler) {

		Business = new HJRPlateformBusinessImpl(handler);
		LifeCycle = new HJRPlateformLifeCycleImpl();
		Collections = new HJRPlateformCollectionsImpl();
	}

	public static HJRSDKKitPlateformCore initHJRPlateform(
			HJRSDKKitPlateformCallBack callBack) {
		// Only the first call checks and stores the callback. Later calls return the existing core
		// and ignore their argument, even a null one.
		if (plateformCore == null) {
			if (callBack == null) {
				throw new NullPointerException(
						"The callBack object can not be null!");
			}
			cachedPlatformCallBack = callBack;
			handlerCallback = new SDKKitCallBackHandler();
			plateformCore = new HJRSDKKitPlateformCore(handlerCallback);
		}
		return plateformCore;
	}

	public static SDKKitCallBackHandler getPlatformCallBack() {
		return handlerCallback;
	}
	/**
	 * get cached CP callBack
	 * 
	 * @return the cached CP callBack
	 */
	static public HJRSDKKitPlateformCallBack getCPHandlerCallback() {
		return cachedPlatformCallBack;
	}
}
