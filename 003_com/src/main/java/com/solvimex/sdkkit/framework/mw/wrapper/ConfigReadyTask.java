package com.solvimex.sdkkit.framework.mw.wrapper;

import com.solvimex.sdkkit.framework.mw.core.PluginsCore;

/**
 * Once the game's configuration is ready: login on the login plug-in, with the login Bundle
 * openLogin built.
 */
final class ConfigReadyTask implements Runnable {

	private final PlatformBaseWrapper wrapper;

	ConfigReadyTask(PlatformBaseWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
		PluginsCore.invokeWithBundle(wrapper.loginPlugin.getClassName(), "login", wrapper.loginBundle);
	}
}
