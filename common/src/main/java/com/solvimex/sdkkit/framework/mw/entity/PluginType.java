/*
 * Plug-in categories; the statistics events invoke plug-ins with PLUGIN_DATAS.
 */
package com.solvimex.sdkkit.framework.mw.entity;

/**
 * <b>Type of plugins supported.</b> 
 */
public enum PluginType {
	PLUGIN_APPLICATION, 
	PLUGIN_LOGIN, 
	PLUGIN_PAY, 
	PLUGIN_ADS, 
	PLUGIN_PUSH, 
	PLUGIN_DATAS, 
	PLUGIN_UPDATE, 
	PLUGIN_RECORD, 
	PLUGIN_SHARE;
}
