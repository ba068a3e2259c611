/*
 * Forwards each Activity lifecycle callback to dispatchLifeCycle under the callback's own name.
 * Callbacks with one argument pass it along, and those with none pass only the name.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 生命周期管理接口类
 * 
 */
public final class PlatformLifeCycleImpl extends PlatformBase implements IPlatformLifeCycle {

	public PlatformLifeCycleImpl() {
	}

	@Override
	public final void onResume() {
		dispatchLifeCycle("onResume");
	}

	@Override
	public final void onStop() {
		dispatchLifeCycle("onStop");
	}

	@Override
	public final void onDestroy() {
		dispatchLifeCycle("onDestroy");
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		dispatchLifeCycle("onConfigurationChanged", newConfig);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		dispatchLifeCycle("onSaveInstanceState", outState);
	}

	@Override
	public final void onPause() {
		dispatchLifeCycle("onPause");
	}

	@Override
	public final void onNewIntent(Intent intent) {
		dispatchLifeCycle("onNewIntent", intent);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three activity result values are packed into one Object array in call order (request
		// code, result code, data), with the two ints boxed.
		Object params[] = new Object[] { requestCode, resultCode, data };
		dispatchLifeCycle("onActivityResult", params);
	}
}
