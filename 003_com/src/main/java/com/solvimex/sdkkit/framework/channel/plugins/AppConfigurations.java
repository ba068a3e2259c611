package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;

import com.solvimex.sdkkit.framework.mw.app.SDKBaseApplication;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;

/**
 * The game's configuration step before login, loaded by name by the engine's openLogin: the
 * configuration is the SDK parameter file the application has read, so it reports it ready and
 * the engine calls the login plug-in.
 */
public final class AppConfigurations {

	private static final AppConfigurations instance = new AppConfigurations();

	public static AppConfigurations getInstance(Activity activity) {
		PlatformBaseWrapper.getInstance().gameConfigCallback(SDKBaseApplication.getConfig() != null);
		return instance;
	}
}
