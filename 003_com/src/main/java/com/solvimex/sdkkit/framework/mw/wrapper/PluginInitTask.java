package com.solvimex.sdkkit.framework.mw.wrapper;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.core.PluginsCore;
import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;

/**
 * Inits one plug-in (on the UI thread): init(Activity, Bundle, callback) on the instance its
 * factory gives, with the Bundle built from its config; results go to the game's callback.
 */
final class PluginInitTask implements Runnable {

	private final PluginEntity plugin;
	private final Bundle params;

	PluginInitTask(PlatformBaseWrapper wrapper, PluginEntity plugin, Bundle params) {
		this.plugin = plugin;
		this.params = params;
	}

	@Override
	public void run() {
		PluginsCore.init(plugin.getClassName(), plugin.getInstanceName(), plugin.isAsync(), "init",
				PlatformBaseWrapper.currentActivity, params, PlatformBaseWrapper.callback);
	}
}
