package com.solvimex.sdkkit.framework.mw.entity;

/** The plug-in type 012's data collector reports to; PluginDispatcher maps it to PluginType by name. */
public enum PluginTarget {
    PLUGIN_DATAS
}
