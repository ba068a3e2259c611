package com.solvimex.sdkkit.framework.mw.entity;

/**
 * One configured plug-in: the section of sdkParams.properties that holds its settings, its class
 * and the static factory that gives its instance (taking a Context, or no argument).
 */
public final class PluginEntity {
	private final String config;
	private final String className;
	private final String instanceName;

	public PluginEntity(String config, String className, String instanceName) {
		this.config = config;
		this.className = className;
		this.instanceName = instanceName;
	}

	public final String getConfig() {
		return config;
	}

	public final String getClassName() {
		return className;
	}

	public final String getInstanceName() {
		return instanceName;
	}

	@Override
	public final String toString() {
		return config + "#" + className;
	}
}
