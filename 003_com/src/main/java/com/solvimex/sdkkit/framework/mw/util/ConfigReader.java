package com.solvimex.sdkkit.framework.mw.util;

import android.content.Context;

import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;

/**
 * The SDK parameters (assets/sdkParams.properties) as the engine reads them: the global section,
 * or a plug-in's own section; "" for a missing key.
 */
public final class ConfigReader {

	private static ConfigReader instance;
	private final PropertiesConfig config;

	private ConfigReader(Context context) {
		config = PropertiesConfig.getInstance(context);
	}

	public static synchronized ConfigReader getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigReader(context);
		}
		return instance;
	}

	public String getValue(String key) {
		return config.getValue(key);
	}

	public String getValue(String section, String key) {
		return config.getSectionValue(section, key);
	}
}
