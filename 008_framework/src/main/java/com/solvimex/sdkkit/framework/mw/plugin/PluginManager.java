package com.solvimex.sdkkit.framework.mw.plugin;

import android.content.Context;

import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-in registry, read from sdkParams.properties: [matrix] plugins names the plug-in sections
 * ("a|b"); each section gives class, instance (its static factory) and types (PluginType names,
 * comma-separated). A type no plug-in serves has no entry in the map.
 */
public final class PluginManager {
	private static Map<PluginType, List<PluginEntity>> pluginMap = new HashMap<PluginType, List<PluginEntity>>();

	public PluginManager(Context context) {
		PropertiesConfig config = PropertiesConfig.getInstance(context);
		Map<PluginType, List<PluginEntity>> map = new HashMap<PluginType, List<PluginEntity>>();
		for (String section : config.getValue("plugins").split("\\|")) {
			if (section.trim().isEmpty()) {
				continue;
			}
			PluginEntity entity = new PluginEntity(section.trim(), config.getSectionValue(section.trim(), "class"),
					config.getSectionValue(section.trim(), "instance"));
			for (String type : config.getSectionValue(section.trim(), "types").split(",")) {
				PluginType key = PluginType.valueOf(type.trim());
				if (!map.containsKey(key)) {
					map.put(key, new ArrayList<PluginEntity>());
				}
				map.get(key).add(entity);
			}
		}
		HLog.i("PluginManager", "plugins#" + map);
		pluginMap = map;
	}

	public static Map<PluginType, List<PluginEntity>> getPluginMap() {
		return pluginMap;
	}
}
