/*
 * Singleton facade that forwards game-side SDK calls to channel plugins through PluginsCore
 * reflection. Both constructors copy the plugin registry, the plugin-by-type map, the login plugin
 * list and the config reader from SDKBaseApplication, so that application must already be set up.
 * init builds a config bundle for each initialized plugin and posts its start-up on the UI thread.
 * Login-related calls go to a single login plugin, while pay, share, push and record calls loop
 * over the plugins of one type. currentActivity is static and must be set, through
 * getInstance(activity, callback) or openLogin, before init, gameConfigCallback or dispatchEvent
 * run.
 */
package com.solvimex.sdkkit.framework.mw.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.app.SDKBaseApplication;
import com.solvimex.sdkkit.framework.mw.util.ConfigReader;
import com.solvimex.sdkkit.framework.mw.util.ParamsBundler;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.game.GameRoleInfo;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.core.PluginRegistry;
import com.solvimex.sdkkit.framework.mw.core.PluginsCore;
import com.solvimex.sdkkit.framework.mw.core.ReflectManager;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatformBaseWrapper {

    /**
     * Static, so every instance shares it. It is written by the two-argument constructor and by
     * openLogin, and read by init, gameConfigCallback and dispatchEvent.
     */
    protected static Activity currentActivity;
    /**
     * Static as well, and assigned only by the two-argument constructor.
     */
    protected static HJRSDKKitPlateformCallBack callback;

    protected ConfigReader configReader;
    /**
     * Maps each plugin type to its plugins. The per-type loops below iterate the looked-up list
     * directly, so each type they ask for needs a non-null list.
     */
    protected Map<PluginType, List<PluginEntity>> pluginsByType;
    /**
     * Target of openUserCenter, logout and the invokeWith* helpers. It is the first login plugin,
     * or an empty PluginEntity when no login list exists.
     */
    PluginEntity loginPlugin;

    private List<PluginEntity> loginPlugins;
    private PluginRegistry pluginStore;

    /**
     * Filled by openLogin. It stays in this package-visible field rather than being passed to any
     * call made here.
     */
    Bundle loginBundle = null;

    static PlatformBaseWrapper instance;

    /**
     * Lazily creates the shared instance with the no-argument constructor, which leaves the static
     * activity and callback untouched.
     */
    public static PlatformBaseWrapper getInstance() {
        if (null == instance)
            instance = new PlatformBaseWrapper();
        return instance;
    }

    /**
     * The activity and callback are stored only when this call creates the instance. Once any
     * overload has created it, both arguments are ignored.
     */
    public static PlatformBaseWrapper getInstance(Activity activity, HJRSDKKitPlateformCallBack callback) {
        if (null == instance)
            instance = new PlatformBaseWrapper(activity, callback);
        return instance;
    }

    /**
     * A non-null login list must hold at least one entry, since get(0) is read from it.
     */
    public PlatformBaseWrapper() {
    	pluginStore = SDKBaseApplication.getInstance().getRegistry();
        pluginsByType = SDKBaseApplication.getInstance().getPluginMap();
        loginPlugins = SDKBaseApplication.getInstance().getLoginPlugins();
        configReader = SDKBaseApplication.getInstance().getConfig();
        loginPlugin = loginPlugins == null ? new PluginEntity() : loginPlugins.get(0);
    }

    private PlatformBaseWrapper(Activity activity, HJRSDKKitPlateformCallBack callback) {
        // Writes the static fields through this, so constructing with this overload replaces the
        // activity and callback shared by all code using this class.
        this.currentActivity = activity;
        this.callback = callback;

        pluginStore = SDKBaseApplication.getInstance().getRegistry();
        pluginsByType = SDKBaseApplication.getInstance().getPluginMap();
        loginPlugins = SDKBaseApplication.getInstance().getLoginPlugins();
        configReader = SDKBaseApplication.getInstance().getConfig();
        loginPlugin = loginPlugins == null ? new PluginEntity() : loginPlugins.get(0);
    }

    /**
     * Starts every initialized plugin. Each plugin receives its own bundle of init parameters read
     * from its config section.
     */
    public final void init() {
    	// Only logs. loginPlugin was already chosen in the constructor, so the empty list does not
    	// change it.
    	if (loginPlugins == null) {
    		loginPlugins = new ArrayList<PluginEntity>();
            HLog.i("PlatformBaseWrapper", "No login plugin be found!");
    	}

        // A missing registry means SDKBaseApplication did not load plugins, and the message names
        // that class.
        if (pluginStore == null) {
            throw new NullPointerException("Please config [ " + SDKBaseApplication.class.getName() + " ]");
        }

        // Collects initialized plugins across all types, in the map's iteration order.
        List<PluginEntity> allPlugins = new ArrayList<PluginEntity>();
        for (PluginType key : pluginsByType.keySet()) {
            List<PluginEntity> peList = pluginsByType.get(key);
            for (PluginEntity element : peList) {
                if (element.isInitialized())
                    allPlugins.add(element);
            }
        }

        // Debug mode is switched on unconditionally here, independent of the debugMode config
        // value read below.
        SDKBaseApplication.setDebugMode(true);

        for (PluginEntity pe : allPlugins) {
            Bundle params = new Bundle();
			String initAmount = configReader.getValue(pe.getConfig(),"initAmount");
			// The value is split on a literal pipe, so "6|30|68" becomes {"6","30","68"}. A
			// missing or empty value stores a null array under the key.
			if (initAmount != null && !initAmount.isEmpty()) {
				String[] amounts = initAmount.split("\\|");
				params.putStringArray("initAmount", amounts);
			} else {
				params.putStringArray("initAmount", null);
			}
			params.putString("appId", configReader.getValue(pe.getConfig(),"appId"));
			params.putString("appKey", configReader.getValue(pe.getConfig(),"appKey"));
			params.putString("appSecret", configReader.getValue(pe.getConfig(),"appSecret"));
			params.putString("channelId", configReader.getValue(pe.getConfig(),"channelId"));
            // Read from the global config rather than the plugin's own section, so every plugin
            // gets the same value.
            params.putString("debugMode", configReader.getValue("debugMode"));
			params.putString("gameId", configReader.getValue(pe.getConfig(),"gameId"));
			params.putString("gameName", configReader.getValue(pe.getConfig(),"gameName"));
            params.putString("gameType", configReader.getValue(pe.getConfig(),"gameType"));
			params.putString("packageId", configReader.getValue(pe.getConfig(),"packageId"));
			params.putString("privateKeyTool", configReader.getValue(pe.getConfig(),"privateKeyTool"));
			params.putString("publicKeyChannel", configReader.getValue(pe.getConfig(),"publicKeyChannel"));
			params.putString("screen_oriention", configReader.getValue(pe.getConfig(),"screen_oriention"));
			params.putString("serverId", configReader.getValue(pe.getConfig(),"serverId"));
			params.putString("toolbar", configReader.getValue(pe.getConfig(),"toolbar"));
			params.putString("initWay", configReader.getValue(pe.getConfig(),"initWay"));
			params.putString("merchantId", configReader.getValue(pe.getConfig(),"merchantId"));   
			params.putString("sdkVersion", configReader.getValue(pe.getConfig(),"sdkVersion"));
			params.putString("cp", configReader.getValue(pe.getConfig(),"cp"));  
			//extInfo
			params.putString("extInfo", configReader.getValue(pe.getConfig(),"init_extInfo"));  
			params.putString("extInfo2", configReader.getValue(pe.getConfig(),"init_extInfo1"));  
			params.putString("extInfo3", configReader.getValue(pe.getConfig(),"init_extInfo2"));
			
			String debugMode = params.getString("debugMode");
			// Only the exact string "0" turns HLog.DEBUG on. Any other value, including null,
			// turns it off.
			if ("0".equals(debugMode)) {
				HLog.DEBUG = true;
			} else {
				HLog.DEBUG = false;
			}
            // The task runs later on the UI thread, so init returns before any plugin has started.
            // currentActivity must be non-null at this point.
            currentActivity.runOnUiThread(new PluginInitTask(this, pe, params));
        }
         
    }

    /**
     * Posts a ConfigReadyTask only when retval is true. A null argument throws when it is unboxed
     * for the check.
     */
    public void gameConfigCallback(Boolean retval) {
        HLog.i(PlatformBaseWrapper.class.getSimpleName(), "gameConfigCallback#" + retval);

        if (!retval)
            return;

        currentActivity.runOnUiThread(new ConfigReadyTask(this) );
    }
    
    /**
     * Gathers the login settings from the login plugin's config, then creates AppConfigurations
     * reflectively with the given activity.
     */
    public final void openLogin(final Activity activity) {
        this.currentActivity = activity;
        loginBundle = new Bundle();
		loginBundle.putString("login_type", configReader.getValue(loginPlugin.getConfig(),"login_type"));
		loginBundle.putString("login_server_url", configReader.getValue(loginPlugin.getConfig(),"login_server_url"));
		loginBundle.putString("login_server_port", configReader.getValue(loginPlugin.getConfig(),"login_server_port"));
		loginBundle.putString("login_server_id", configReader.getValue(loginPlugin.getConfig(),"login_server_id"));
		String value = configReader.getValue(loginPlugin.getConfig(),"login_show_server");
		// The config value must be non-null here. "0" gives false and any other string gives true.
		loginBundle.putBoolean("login_show_server", value.equals("0")?false:true);
		loginBundle.putString("extInfo", configReader.getValue(loginPlugin.getConfig(),"login_extInfo"));
		loginBundle.putString("extInfo2", configReader.getValue(loginPlugin.getConfig(),"login_extInfo1"));
		loginBundle.putString("extInfo3", configReader.getValue(loginPlugin.getConfig(),"login_extInfo2"));
        ReflectManager reflectManager = new ReflectManager();
        // The class is resolved by name at runtime, and its static getInstance is called with the
        // activity.
        Class<?> configClass = ReflectManager.loadClass("com.solvimex.sdkkit.framework.channel.plugins.AppConfigurations");
		ReflectManager.getStaticInstanceWithActivity(configClass, "getInstance", activity);
    }

    /**
     * Sends a separate bundle to each pay plugin. Each bundle merges the caller's params, that
     * plugin's pay config and the current GameRoleInfo.
     */
    public final void pay(ParamsContainer params) {
        List<PluginEntity> peList = pluginsByType.get(PluginType.PLUGIN_PAY);
        for (PluginEntity pluginEntity : peList) {
            Bundle bundle = ParamsBundler.toBundle(params);
            
			// A product id stored as an int is rewritten as a string, for example 1001 becomes
			// "1001". An id already stored as a string makes getInt return Android's default of 0.
			if (bundle.containsKey("productid")) {
				bundle.putString("productid", String.valueOf(bundle.getInt("productid")));
			}
			// The config key payRate is exposed to the plugin under the bundle key "rate".
			bundle.putString("payWay",configReader.getValue(pluginEntity.getConfig(), "payWay"));
			bundle.putString("rate",configReader.getValue(pluginEntity.getConfig(), "payRate"));
			bundle.putString("publickey",configReader.getValue(pluginEntity.getConfig(), "publickey"));
			bundle.putString("privatekey",configReader.getValue(pluginEntity.getConfig(), "privatekey"));
			bundle.putString("notifyUri",configReader.getValue(pluginEntity.getConfig(), "notifyUri"));
			bundle.putString("appName",configReader.getValue(pluginEntity.getConfig(), "appName"));
			bundle.putString("coinname",configReader.getValue(pluginEntity.getConfig(), "coinname"));
			bundle.putString("extInfo2",configReader.getValue(pluginEntity.getConfig(), "pay_extInfo2"));    
			bundle.putString("extInfo3",configReader.getValue(pluginEntity.getConfig(), "pay_extInfo3"));
			bundle.putString("pay_extInfo4",configReader.getValue(pluginEntity.getConfig(), "pay_extInfo4"));
			//角色信息传递
			bundle.putString("product_num", bundle.get("product_num") instanceof String ? bundle.getString("product_num") : String.valueOf(bundle.getInt("product_num")));
			bundle.putString("grade", "1");
			// The level is stringified by concatenation and also sent again below as roleLevel.
			bundle.putString("grade", GameRoleInfo.getInstance().getLevel()+"");
			bundle.putString("serviceid", GameRoleInfo.getInstance().getServiceId());
			bundle.putString("servicename", GameRoleInfo.getInstance().getServiceName()); 
			bundle.putString("roleId", GameRoleInfo.getInstance().getRoleId()); 
			bundle.putString("roleName", GameRoleInfo.getInstance().getRoleName()); 
			bundle.putString("roleLevel", GameRoleInfo.getInstance().getLevel()+""); 
			bundle.putString("appUserId", GameRoleInfo.getInstance().getAppUserId()); 
			bundle.putString("appUserName", GameRoleInfo.getInstance().getAppUserName()); 

            // Calls the method named in the plugin entity, so a pay plugin's entry decides which
            // method receives the bundle.
            PluginsCore.invokeWithBundle(
                	pluginEntity.getClassName(), 
                	pluginEntity.getMethodName(),  
                	bundle
                    );
        }
    }
    
    /**
     * Always calls the fixed method name userCenter on the login plugin.
     */
    public final void openUserCenter() {
    	Bundle extBundle = new Bundle();
		extBundle.putString("extInfo", configReader.getValue(loginPlugin.getConfig(),"usercenter_extInfo"));
		extBundle.putString("extInfo2", configReader.getValue(loginPlugin.getConfig(),"usercenter_extInfo2"));
		extBundle.putString("extInfo3", configReader.getValue(loginPlugin.getConfig(),"usercenter_extInfo3"));
        PluginsCore.invokeWithBundle(
        	loginPlugin.getClassName(), 
        	"userCenter",
        	extBundle
            );
    }

    public final void logout() {
    	Bundle extBundle = new Bundle();
		// Unlike init, these keys line up with their bundle keys: logout_extInfo2 feeds extInfo2.
		extBundle.putString("extInfo", configReader.getValue(loginPlugin.getConfig(),"logout_extInfo"));
		extBundle.putString("extInfo2", configReader.getValue(loginPlugin.getConfig(),"logout_extInfo2"));
		extBundle.putString("extInfo3", configReader.getValue(loginPlugin.getConfig(),"logout_extInfo3"));  
        PluginsCore.invokeWithBundle(
                loginPlugin.getClassName(),
                "logout",
                extBundle
        );
    }

    /**
     * Forwards a lifecycle event, named by tag, to every plugin flagged as lifecycle, along with
     * the shared currentActivity and each entity's async flag.
     */
    public final void dispatchEvent(String tag) {
        for (PluginType key : pluginsByType.keySet()) {
            List<PluginEntity> peList = pluginsByType.get(key);
            for (PluginEntity element : peList) {
                if (element.isLifecycle()) {
                    PluginsCore.invokeLifecycle(
                            element.getClassName(),
                            element.getInstanceName(),
                            element.isAsync(), tag, currentActivity); 
                }
            }
        }
    }

    /**
     * Always passes true as the blocked flag.
     */
    public final void invokeWithActivity(String methodName, Activity activity) {
        Boolean blocked = true;
        PluginsCore.invokeWithActivity(
                loginPlugin.getClassName(),
                methodName,
                activity,
                blocked
        );
    }

    /**
     * This method and the two below it forward directly to the login plugin's class under the
     * given method name, with no config values added.
     */
    public final void invokeWithObject(String methodName, Object obj) {
        PluginsCore.invokeWithArgument(loginPlugin.getClassName(), methodName, obj);
    }

    public final void invokeWithBundle(String methodName, Bundle bundle) {
        PluginsCore.invokeWithBundle(loginPlugin.getClassName(), methodName, bundle);
    }

    public final void invokeWithArgs(String methodName, Object... obj) {
        PluginsCore.invokeWithVarargs(loginPlugin.getClassName(), methodName, obj);
    }

    /**
     * Runs for application-flagged plugins with their application_extinfo config values. tag sits
     * in the argument position that other PluginsCore calls use for the method name.
     */
    public final void attachApplication(Context app, String tag) {
        for (PluginType key : pluginsByType.keySet()) {
            List<PluginEntity> peList = pluginsByType.get(key);
            for (PluginEntity element : peList) {
                if (element.isApplication()) {
                	Bundle applicationBundle = new Bundle();
                	applicationBundle.putString("application_extinfo", configReader.getValue(element.getConfig(),"application_extinfo"));  
                	applicationBundle.putString("application_extinfo2", configReader.getValue(element.getConfig(),"application_extinfo2"));  
                	applicationBundle.putString("application_extinfo3", configReader.getValue(element.getConfig(),"application_extinfo3"));  
                    PluginsCore.invokeWithContextBundle(
                            element.getClassName(),
                            tag, 
                            app, 
                            applicationBundle
                            ); 
                }
            }
        }
    }

    /**
     * Calls methodName on every plugin of the given type, all with the same params bundle.
     */
    public final void invokeForType(String methodName, Bundle params, PluginType type, boolean retValBack) {
        // The same params object goes to every plugin of the type, so changes one plugin makes to
        // it are seen by later ones. retValBack is not read.
        List<PluginEntity> pes = pluginsByType.get(type);
        for (PluginEntity pe : pes) {
            PluginsCore.invokeNamedInstance(pe.getClassName(), pe.getInstanceName(),
                    methodName, params);
        }
    }

	public final void startRecord() {
		List<PluginEntity> pes = pluginsByType.get(PluginType.PLUGIN_RECORD);
		for (PluginEntity pe : pes) {
			// Only record entities whose configured method is startRecord are invoked, each with
			// the single argument true.
			if (pe.getMethodName() != null
					&& pe.getMethodName().equals("startRecord")) {
				PluginsCore.invokeWithArgument(pe.getClassName(),
						pe.getMethodName(), true);

			}
		}
	}

	public final void callRecordAction(String action) {
		List<PluginEntity> pes = pluginsByType.get(PluginType.PLUGIN_RECORD);
		for (PluginEntity pe : pes) {
			// The action string is matched against each record entity's method name. Only matching
			// entities are invoked, with no arguments.
			if (pe.getMethodName() != null
					&& pe.getMethodName().equals(action)) {
				PluginsCore.invokeInstanceMethod(pe.getClassName(),
						pe.getMethodName());
			}
		}
	}
	
	public final void share(ParamsContainer params) {
        // One bundle is shared by all share plugins.
        Bundle bundle = ParamsBundler.toBundle(params);
        List<PluginEntity> pes = pluginsByType.get(PluginType.PLUGIN_SHARE);
		for (PluginEntity pe : pes) {
	        // The extInfo keys are overwritten for each entity before the method check, so the
	        // plugin that is invoked sees the values from its own config. These come from the
	        // init_ keys.
	        bundle.putString("extInfo", configReader.getValue(pe.getConfig(),"init_extInfo"));  
	        bundle.putString("extInfo2", configReader.getValue(pe.getConfig(),"init_extInfo1"));  
	        bundle.putString("extInfo3", configReader.getValue(pe.getConfig(),"init_extInfo2"));
			if (pe.getMethodName() != null
					&& pe.getMethodName().equals("share")) {
				PluginsCore.invokeWithBundle(pe.getClassName(),
						pe.getMethodName(), bundle);
			}
		}
	}
	
	public final void startPush(Activity activity) {
		List<PluginEntity> pes = pluginsByType.get(PluginType.PLUGIN_PUSH);
		for (PluginEntity pe : pes) {
			// Only push entities configured with startWork are started, and the blocked flag is
			// always true.
			if (pe.getMethodName() != null
					&& pe.getMethodName().equals("startWork")) {
				PluginsCore.invokeWithActivity(pe.getClassName(),pe.getMethodName(), activity, true);

			}
		}
	}
	
	public final void setPushTags(String tag) {
		List<PluginEntity> pes = pluginsByType.get(PluginType.PLUGIN_PUSH);
		for (PluginEntity pe : pes) {
			// Unlike startPush, this calls setTags on every push plugin regardless of its
			// configured method name.
			PluginsCore.invokeWithVarargs(pe.getClassName(),
					"setTags", tag);
		}
	}
}
