/*
 * Forwards each Activity lifecycle callback to the shared PlatformBase wrapper, passing the
 * event's name and its argument where it has one; the wrapper must already be set by core
 * initialisation before any of these run.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * <b>An API for relative life cycle.</b>
 */
public final class PlatformLifeCycleImpl extends PlatformBase implements
		IPlatformLifeCycle {
	protected PlatformLifeCycleImpl() {
	}

	@Override
	public final void onResume() {
		wrapper.invoke("onResume");
	}

	@Override
	public final void onStop() {
		wrapper.invoke("onStop");
	}

	@Override
	public final void onDestroy() {
		wrapper.invoke("onDestroy");
	}

	@Override
	public final void onConfigurationChanged(final Configuration config) {
		wrapper.invoke("onConfigurationChanged", config);
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		wrapper.invoke("onSaveInstanceState", outState);
	}

	@Override
	public final void onPause() {
		wrapper.invoke("onPause");
	}

	@Override
	public final void onNewIntent(Intent intent) {
		wrapper.invoke("onNewIntent", intent);
	}
}
