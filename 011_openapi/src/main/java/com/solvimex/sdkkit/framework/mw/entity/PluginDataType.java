package com.solvimex.sdkkit.framework.mw.entity;

/** The plug-in type 011's data collector reports to; PluginDispatcher maps it to PluginType by name. */
public enum PluginDataType {
	PLUGIN_DATAS
}
