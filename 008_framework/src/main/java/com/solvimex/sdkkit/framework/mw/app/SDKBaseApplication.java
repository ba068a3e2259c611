/*
 * Application subclass that, in attachBaseContext, builds the plugin manager and caches the plugin
 * map, the login plugin list and the properties config in static fields. It forwards the attach,
 * create and terminate lifecycle events to a platform wrapper by method name. The static getters
 * return null until attachBaseContext has run. The platformReady and configReceived flags gate
 * onConfigReady, which initConfigReceiver fires only when the config flag arrives true after
 * setPlatformReady(true) has been called.
 */
package com.solvimex.sdkkit.framework.mw.app;

import android.content.Context;
import android.util.Log;

import com.solvimex.sdkkit.bridge.app.HJRSDKKitBaseApplication;
import com.solvimex.sdkkit.framework.mw.plugin.PluginInvoker;
import com.solvimex.sdkkit.framework.mw.plugin.PluginManager;
import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;

import java.util.List;
import java.util.Map;

/**
 * Describe:初始化各插件app
 */
public class SDKBaseApplication extends HJRSDKKitBaseApplication {
	private static PluginManager pluginManager;
	private static PlatformBaseWrapper platformWrapper;
	private static SDKBaseApplication application = null;
	protected static Map<PluginType, List<PluginEntity>> pluginMap;
	private static List<PluginEntity> loginPlugins;
	private static PropertiesConfig configReader;
	private static boolean configReceived = false;
	private static boolean pluginInitialized = false;
	private static boolean platformReady = false;

	public SDKBaseApplication() {
		Log.i("SDKBaseApplication", "SDKBaseApplication");
	}
	
	public static SDKBaseApplication getApplication() {
        if (application == null) {
        	application = new SDKBaseApplication();
        }
        return application;
    }
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.i("SDKBaseApplication", "attachBaseContext");
		// Replaces any instance that getApplication created earlier, so later calls return the
		// running application.
		application = this;


		pluginManager = new PluginManager(base);
		pluginMap = PluginManager.getPluginMap();
		// Null if the plugin map holds no PLUGIN_LOGIN key.
		loginPlugins = pluginMap.get(PluginType.PLUGIN_LOGIN);
		configReader = PropertiesConfig.getInstance(base);
		SDKBaseApplication.platformWrapper = new PlatformBaseWrapper();
		SDKBaseApplication.platformWrapper.invokeAppMethod(base, "appAttachBaseContext");
        // Keeps the call to InitApplication.getInstance, made by class and method name, to once
        // per process even if attachBaseContext runs again.
        if (!pluginInitialized) {
		    new PluginInvoker().invoke("com.solvimex.sdkkit.framework.channel.plugins.InitApplication", "getInstance", base);
            pluginInitialized = true;
        }
	}

	/**
	 * isReceived is a boxed Boolean, and passing null throws when it is unboxed into the static
	 * flag.
	 */
	public void initConfigReceiver(Boolean isReceived) {

		SDKBaseApplication.configReceived = isReceived;

		if (isReceived && SDKBaseApplication.platformReady) {
			platformWrapper.onConfigReady();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("SDKBaseApplication", "onCreate");
		// Depends on platformWrapper being set in attachBaseContext, which Android calls before
		// onCreate.
		SDKBaseApplication.platformWrapper.invokeAppMethod(getApplicationContext(), "appOnCreate");
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.i("SDKBaseApplication", "onTerminate");
		SDKBaseApplication.platformWrapper.invokeAppMethod(getApplicationContext(), "appOnTerminate");
	}
	
	public static PluginManager getPluginManager(){
		return pluginManager;
	}
	
	public static Map<PluginType, List<PluginEntity>> getPluginMap(){
		return pluginMap;
	}
	
	public static List<PluginEntity> getLoginPlugins() {
		return loginPlugins;
	}

	public static PropertiesConfig getConfigReader () {
		return configReader;
	}

    /**
     * Only records the flag and does not itself call onConfigReady, so a config that arrived
     * earlier is not replayed.
     */
    public static void setPlatformReady (Boolean isReady) {
        SDKBaseApplication.platformReady = isReady;
    }

	public static boolean isConfigReceived () {
		return configReceived;
	}
}
