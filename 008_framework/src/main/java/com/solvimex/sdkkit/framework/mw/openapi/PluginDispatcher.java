package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.entity.PluginType;

/**
 * The data collectors of 001, 010, 011 and 012 report through this: method(Bundle) on every plug-in
 * of the PluginType named like target (their own one-constant enums), through PlatformBase's wrapper.
 */
public final class PluginDispatcher {
	public static void dispatch(String method, Bundle params, Enum<?> target, boolean retValBack) {
		PlatformBase.wrapper.invokePlugin(method, params, PluginType.valueOf(target.name()), retValBack);
	}
}
