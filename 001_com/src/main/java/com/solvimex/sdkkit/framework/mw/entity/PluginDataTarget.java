package com.solvimex.sdkkit.framework.mw.entity;

/**
 * The plug-ins a data report goes to: those of PluginType PLUGIN_DATAS (statistics).
 */
public enum PluginDataTarget {
	PLUGIN_DATAS
}
