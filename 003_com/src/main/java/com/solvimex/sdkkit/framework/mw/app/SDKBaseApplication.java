/*
 * Android application base that, once the base context is attached, builds the plugin registry and
 * keeps its plugin map, the login plugin list and a config reader in static fields. It also
 * forwards attachBaseContext, onCreate and onTerminate to a platform wrapper, each call carrying a
 * stage label. The static getters return whatever attachBaseContext stored, so they give null
 * until it has run. onCreate and onTerminate use the wrapper created in attachBaseContext, which
 * Android calls first for an Application.
 */
package com.solvimex.sdkkit.framework.mw.app;

import android.content.Context;
import android.util.Log;

import com.solvimex.sdkkit.bridge.app.HJRSDKKitBaseApplication;
import com.solvimex.sdkkit.framework.mw.util.ConfigReader;
import com.solvimex.sdkkit.framework.mw.core.PluginRegistry;
import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;

import java.util.List;
import java.util.Map;

public class SDKBaseApplication extends HJRSDKKitBaseApplication {
	
	/**
	 * Set by the constructor to the most recently created object; getInstance builds a new one
	 * only when no constructor has run yet.
	 */
	private static SDKBaseApplication instance;

	public static SDKBaseApplication getInstance() {
		if(instance == null){
			instance = new SDKBaseApplication();
		}
		return instance;
	}

	public SDKBaseApplication(){
		Log.i("SDKBaseApplication", "SDKBaseApplication");
		instance = this;
		
	}

	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.i("SDKBaseApplication", "attachBaseContext");
		//拿到注册表
		registry = new PluginRegistry(base);
		// The map is read from the static PluginRegistry accessor right after the registry is
		// built from base.
		pluginMap = PluginRegistry.getPluginMap();
		// Map.get gives null when there is no login entry, and getLoginPlugins then returns that
		// null as is.
		loginPlugins = pluginMap.get(PluginType.PLUGIN_LOGIN);
		config = ConfigReader.getInstance(base);
		//中台
		platformWrapper = new PlatformBaseWrapper();
		// The second argument names the lifecycle stage; onCreate and onTerminate pass their own
		// labels to this same wrapper.
		platformWrapper.attachApplication(base, "appAttachBaseContext");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("SDKBaseApplication", "onCreate");
		//中台
		platformWrapper.attachApplication(this.getApplicationContext(), "appOnCreate");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.i("SDKBaseApplication", "onTerminate");
		//中台
		platformWrapper.attachApplication(this.getApplicationContext(), "appOnTerminate");
	}

	public static PluginRegistry getRegistry() {
		return registry;
	}

	public static Map<PluginType, List<PluginEntity>> getPluginMap() {
		return pluginMap;
	}

	public static List<PluginEntity> getLoginPlugins() {
		return loginPlugins;
	}

	public static ConfigReader getConfig() {
		return config;
	}

	
	private static PluginRegistry registry;
	private static boolean started = false;
	private static boolean debugMode = false;
	private static List<PluginEntity> loginPlugins;
	protected static Map<PluginType, List<PluginEntity>> pluginMap;
	private static ConfigReader config;
	private static PlatformBaseWrapper platformWrapper;
	
	/**
	 * isDebug is unboxed into the primitive field, so it must not be null.
	 */
	public static void setDebugMode(Boolean isDebug) {
		debugMode = isDebug;
		
	}

}
