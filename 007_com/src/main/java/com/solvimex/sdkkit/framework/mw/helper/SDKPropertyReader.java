package com.solvimex.sdkkit.framework.mw.helper;

import android.app.Activity;

import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;

/**
 * The SDK config, assets/sdkParams.properties section [matrix] (PropertiesConfig under the names
 * this layer calls). A missing key reads as "".
 */
public class SDKPropertyReader {

	private static SDKPropertyReader instance;
	private final PropertiesConfig config;

	private SDKPropertyReader(Activity activity) {
		config = PropertiesConfig.getInstance(activity);
	}

	public static synchronized SDKPropertyReader getInstance(Activity activity) {
		if (instance == null) {
			instance = new SDKPropertyReader(activity);
		}
		return instance;
	}

	public String getParameter(String key) {
		return config.getValue(key);
	}
}
