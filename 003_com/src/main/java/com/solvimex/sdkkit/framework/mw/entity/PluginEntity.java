package com.solvimex.sdkkit.framework.mw.entity;

import java.util.Arrays;
import java.util.List;

/**
 * One configured plug-in: its class, its action method (pay, share, startWork, startRecord...), its
 * static factory, its config section, and the flags init, lifecycle, application and async (the
 * factory takes a Context).
 */
public class PluginEntity {

	private String className;
	private String methodName;
	private String instanceName;
	private String config;
	private List<String> flags = Arrays.asList();

	public PluginEntity() {
	}

	/**
	 * From a registry entry "class, method, factory, section, flags" (flags separated by blanks).
	 */
	public PluginEntity(String entry) {
		String[] fields = entry.split(",", 5);
		className = fields[0].trim();
		methodName = fields[1].trim();
		instanceName = fields[2].trim();
		config = fields[3].trim();
		flags = Arrays.asList(fields[4].trim().split("\\s+"));
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getConfig() {
		return config;
	}

	public boolean isInitialized() {
		return flags.contains("init");
	}

	public boolean isLifecycle() {
		return flags.contains("lifecycle");
	}

	public boolean isApplication() {
		return flags.contains("application");
	}

	public boolean isAsync() {
		return flags.contains("async");
	}
}
