/*
 * Builds and holds the one entry object a game uses to reach the platform's sub-APIs. Either
 * initHJRPlateform overload stores the callback statically and builds the core once. The Activity
 * path fills every sub-API and initialises PlatformBase, whose static wrapper all of them delegate
 * to. The callback-only path fills only LifeCycle and Collections and creates the wrapper with no
 * Activity.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;

/**
 * <b>Platform core.</b> 
 */
public final class HJRSDKKitPlateformCore {
	/**
	 * Assigned before the core is constructed, so the Activity constructor can read it;
	 * getPlatformCallBack returns it.
	 */
	static HJRSDKKitPlateformCallBack cachedPlatformCallBack;
	private static HJRSDKKitPlateformCore platformCore;
	/* Sub operation */
	public PlatformBase Base;
	public IPlatformPay Pay;
	public IPlatformUser User;
	public IPlatformLifeCycle LifeCycle;
	public IPlatformCollections Collections;
	public IPlatformShare Share;
	public IPlatformRecord Record;
	public IPlatformPush Push;

	private HJRSDKKitPlateformCore() {
	}

	/**
	 * Base, Pay, User, Share, Record and Push stay null on this path.
	 */
	private HJRSDKKitPlateformCore(final HJRSDKKitPlateformCallBack callBack) {
		LifeCycle = new PlatformLifeCycleImpl();
		Collections = new PlatformCollectionsImpl();
		// With no Activity the wrapper reaches the plug-ins through the application.
		PlatformBase.wrapper = PlatformBaseWrapper.getInstance(null, callBack);
	}

	private HJRSDKKitPlateformCore(final Activity context, final HJRSDKKitPlateformCallBack callBack, final ConstuctorCallback initCallback) {
		// Throws IllegalArgumentException on a null activity; it reads cachedPlatformCallBack,
		// which the caller has just set to callBack.
		Base = PlatformBase.getInstance(context, cachedPlatformCallBack);
		Pay = PlatformPayImpl.getSharedInstance();
		User = new PlatformUserImpl();
		LifeCycle = new PlatformLifeCycleImpl();
		Collections = new PlatformCollectionsImpl();
		Record = new PlatformRecordImpl();
		Share = new PlatformShareImpl();
		Push = new PlatformPushImpl();
		/* 通知持有者核心已初始化完成 */
		initCallback.initFinish();
	}

	public static HJRSDKKitPlateformCore initHJRPlateform(final HJRSDKKitPlateformCallBack callBack) {
		// Only the first call builds the core; later calls return it even with a null callBack and
		// do not store their callback. So a callback-only init followed by an Activity init
		// returns the core without Pay, User and the rest.
		if (platformCore == null) {
			if (callBack != null) {
				cachedPlatformCallBack = callBack;
				platformCore = new HJRSDKKitPlateformCore(cachedPlatformCallBack);
			} else {
				throw new NullPointerException("The callBack object can not be null!");
			}
		}
		return platformCore;
	}

	public static HJRSDKKitPlateformCore initHJRPlateform(final Activity activity, final HJRSDKKitPlateformCallBack callBack) {
		if (platformCore == null) {
			if (callBack != null) {
				cachedPlatformCallBack = callBack;
				platformCore = new HJRSDKKitPlateformCore(activity, cachedPlatformCallBack, new CoreInitCallback(activity));
			} else {
				throw new NullPointerException("The callBack object can not be null!");
			}
		}
		return platformCore;
	}

	public static HJRSDKKitPlateformCallBack getPlatformCallBack() {
		return cachedPlatformCallBack;
	}
}
