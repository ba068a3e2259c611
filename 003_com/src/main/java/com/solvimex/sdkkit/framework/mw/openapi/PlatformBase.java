package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;
import com.solvimex.sdkkit.framework.util.SdkConfig;

/**
 * <b>Basic Platform API.</b> The game starts the SDK with getInstance(activity, callBack) and calls
 * the plug-in engine it returns; the statistics and lifecycle classes reach the engine through
 * the routes here. currentActivity is the game's Activity.
 */
public class PlatformBase {

	protected static Activity currentActivity;

	PlatformBase() {
	}

	/**
	 * The plug-in engine of this game: the Activity the plug-ins run on and the callback every
	 * plug-in result goes to (the first call's, for the whole process).
	 */
	public static PlatformBaseWrapper getInstance(Activity activity, HJRSDKKitPlateformCallBack callBack) {
		currentActivity = activity;
		return PlatformBaseWrapper.getInstance(activity, callBack);
	}

	/**
	 * The channel cp (manifest meta-data PLATFORM_SDK_CP, "matrix" when none).
	 */
	public String getCurrentCp() {
		return SdkConfig.getCp();
	}

	protected final void invokePlugin(String method, Bundle params, PluginType type, boolean retValBack) {
		PlatformBaseWrapper.getInstance().invokeForType(method, params, type, retValBack);
	}

	protected final void dispatchLifeCycle(String name) {
		PlatformBaseWrapper.getInstance().dispatchEvent(name);
	}

	/**
	 * A Configuration or an Intent.
	 */
	protected final void dispatchLifeCycle(String name, Object arg) {
		PlatformBaseWrapper.getInstance().invokeWithObject(name, arg);
	}

	protected final void dispatchLifeCycle(String name, Bundle bundle) {
		PlatformBaseWrapper.getInstance().invokeWithBundle(name, bundle);
	}

	protected final void dispatchLifeCycle(String name, Object[] args) {
		PlatformBaseWrapper.getInstance().invokeWithArgs(name, args);
	}
}
