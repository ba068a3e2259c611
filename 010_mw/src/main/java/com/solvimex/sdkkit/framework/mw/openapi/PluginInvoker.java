package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.PluginType;

/** method(Bundle) on every plug-in of that type, under the name 010's data collector calls: PluginDispatcher. */
final class PluginInvoker {

	static void invoke(String method, Bundle params, PluginType type, boolean retValBack) {
		PluginDispatcher.dispatch(method, params, type, retValBack);
	}
}
