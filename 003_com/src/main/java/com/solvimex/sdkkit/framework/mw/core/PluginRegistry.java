package com.solvimex.sdkkit.framework.mw.core;

import android.content.Context;

import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.util.ConfigReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-ins per type, from the section "plugins" of the SDK parameters: key = the type's name,
 * value = its plug-ins (PluginEntity entries) separated by ";". Every type has a list, empty when
 * none is configured, but for the login type, which is left out then.
 */
public final class PluginRegistry {

	private static Map<PluginType, List<PluginEntity>> pluginMap;

	public PluginRegistry(Context context) {
		ConfigReader config = ConfigReader.getInstance(context);
		pluginMap = new EnumMap<PluginType, List<PluginEntity>>(PluginType.class);
		for (PluginType type : PluginType.values()) {
			List<PluginEntity> plugins = new ArrayList<PluginEntity>();
			for (String entry : config.getValue("plugins", type.name()).split(";")) {
				if (!entry.trim().isEmpty()) {
					plugins.add(new PluginEntity(entry));
				}
			}
			if (!plugins.isEmpty() || type != PluginType.PLUGIN_LOGIN) {
				pluginMap.put(type, plugins);
			}
		}
	}

	public static Map<PluginType, List<PluginEntity>> getPluginMap() {
		return pluginMap;
	}
}
