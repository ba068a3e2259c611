package com.solvimex.sdkkit.framework.mw.openapi;

/**
 * Told by HJRSDKKitPlateformCore when its parts are built.
 */
public interface ConstuctorCallback {
	void initFinish();
}
