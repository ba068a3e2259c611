/*
 * Turns each platform call into reflective calls on the configured plug-ins. It picks plug-ins by
 * PluginType from SDKBaseApplication's map and builds a Bundle from the caller's data plus keys
 * copied out of each plug-in's properties section. It resolves the plug-in through its static
 * factory on every call and hands it the shared PluginCallBack when the matched method takes one.
 * getInstance must run first, because it sets the static activity and callback that call() and the
 * UI-thread posts use; login later replaces that activity.
 */
package com.solvimex.sdkkit.framework.mw.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.app.SDKBaseApplication;
import com.solvimex.sdkkit.framework.mw.callbacks.PluginCallBack;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.params.BundleConverter;
import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;
import com.solvimex.sdkkit.framework.mw.plugin.PluginInvoker;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The plug-in engine behind PlatformBase. Each call goes by reflection to the plug-ins that
 * SDKBaseApplication's plug-in map names, with that plug-in's settings in a Bundle and the one
 * PluginCallBack for their replies. Activity and callback are static, so the application's instance
 * and the activity's one work on the same state.
 */
public class PlatformBaseWrapper {
	/**
	 * Reached by name through PluginInvoker, whose invoke passes currentActivity as the Context
	 * argument of InitApplication.onConfigReady.
	 */
	private static final String INIT_APPLICATION = "com.solvimex.sdkkit.framework.channel.plugins.InitApplication";
	/**
	 * A plain key is read from the section under the same name; "a:b" puts the section's b value
	 * under bundle key a, so init_extInfo's value goes in as extInfo.
	 */
	private static final String[] INIT_KEYS = { "appId", "appKey", "appSecret", "channelId", "gameId", "gameName",
			"gameType", "packageId", "privateKeyTool", "publicKeyChannel", "screen_oriention", "serverId", "toolbar",
			"initWay", "merchantId", "sdkVersion", "cp", "extInfo:init_extInfo", "extInfo2:init_extInfo1",
			"extInfo3:init_extInfo2" };

	/**
	 * Used as the Context for every factory call and for the UI-thread posts; it stays null only
	 * if getInstance was given null.
	 */
	private static Activity currentActivity;
	private static PluginCallBack callBack;
	private static PlatformBaseWrapper instance;
	/**
	 * PluginInvoker keeps no state, so one instance serves every call.
	 */
	private final PluginInvoker invoker = new PluginInvoker();

	public PlatformBaseWrapper() {
	}

	/**
	 * The first call wins; later calls return that instance and ignore their arguments.
	 */
	public static PlatformBaseWrapper getInstance(Activity activity, HJRSDKKitPlateformCallBack callback) {
		if (instance == null) {
			currentActivity = activity;
			callBack = PluginCallBack.attach(callback);
			instance = new PlatformBaseWrapper();
		}
		return instance;
	}

	/** Each plug-in's init(Activity, Bundle, callback), with its section's settings, on the UI thread. */
	public final void init() {
		// allPlugins gives each entity once, so a plug-in listed under several types is
		// initialised only once.
		for (final PluginEntity pe : allPlugins()) {
			final Bundle params = new Bundle();
			String initAmount = config().getSectionValue(pe.getConfig(), "initAmount");
			// "10|30" becomes {"10", "30"}; an empty setting gives a null array, not an array
			// holding one empty string.
			params.putStringArray("initAmount", initAmount.isEmpty() ? null : initAmount.split("\\|"));
			params.putString("debugMode", config().getValue("debugMode"));
			copy(params, pe, INIT_KEYS);
			// Each post captures its own pe and params, so the loop can finish before any init
			// runs.
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					call(pe, "init", currentActivity, params);
				}
			});
		}
	}

	/** The start-up config and the game's activity are both ready: InitApplication may show a forced update. */
	public final void onConfigReady() {
		HLog.i("PlatformBaseWrapper", "onConfigReady");
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// invoke tries onConfigReady(Context) first; the dialog appears only if
				// InitApplication saw a forced update newer than this build.
				invoker.invoke(INIT_APPLICATION, "onConfigReady", currentActivity);
			}
		});
	}

	/** Every plug-in that has this method gets it (lifecycle, setContext, getOrderInfo...). */
	public final void invoke(String method, Object... args) {
		// A plug-in without a matching method is logged and skipped, and the rest still get the
		// call.
		for (PluginEntity pe : allPlugins()) {
			call(pe, method, args);
		}
	}

	public final void invokeAppMethod(Context context, String method) {
		for (PluginEntity pe : allPlugins()) {
			Bundle bundle = new Bundle();
			// These bundle keys match the section keys one to one.
			copy(bundle, pe, "application_extinfo", "application_extinfo2", "application_extinfo3");
			call(pe, method, context, bundle);
		}
	}

	/** method(Bundle) on every plug-in of that type, before this returns. */
	public final void invokePlugin(String method, Bundle params, PluginType type, boolean retValBack) {
		// retValBack is not read here; a type with no plug-ins gives an empty list, so nothing is
		// called.
		for (PluginEntity pe : plugins(type)) {
			call(pe, method, params);
		}
	}

	public final void startRecord() {
		invokeRecord("startRecord");
	}

	public final void invokeRecord(String method) {
		for (PluginEntity pe : plugins(PluginType.PLUGIN_RECORD)) {
			call(pe, method);
		}
	}

	public final void login(Activity activity) {
		currentActivity = activity;
		// Null when no login plug-in is configured: copy then stores "" under every key, and call
		// logs "No plugin for login".
		PluginEntity pe = loginPlugin();
		Bundle bundle = new Bundle();
		copy(bundle, pe, "login_type", "login_server_url", "login_server_port", "login_server_id", "login_show_server",
				"extInfo:login_extInfo", "extInfo2:login_extInfo1", "extInfo3:login_extInfo2");
		// Only "0" hides the server list.
		bundle.putBoolean("login_show_server", !"0".equals(bundle.getString("login_show_server")));
		// By now login_show_server holds a boolean that replaced the string copied from the
		// section.
		call(pe, "login", bundle);
	}

	public final void userCenter() {
		Bundle bundle = new Bundle();
		copy(bundle, loginPlugin(), "extInfo:usercenter_extInfo", "extInfo2:usercenter_extInfo2", "extInfo3:usercenter_extInfo3");
		call(loginPlugin(), "userCenter", bundle);
	}

	public final void logout() {
		Bundle bundle = new Bundle();
		copy(bundle, loginPlugin(), "extInfo:logout_extInfo", "extInfo2:logout_extInfo2", "extInfo3:logout_extInfo3");
		call(loginPlugin(), "logout", bundle);
	}

	public final void exitGame(Activity activity) {
		call(loginPlugin(), "exitGame", activity);
	}

	/** Each pay plug-in gets the game's parameters, its pay settings and the role from SessionInfo. */
	public final void pay(ParamsContainer container) {
		SessionInfo session = SessionInfo.getInstance();
		for (PluginEntity pe : plugins(PluginType.PLUGIN_PAY)) {
			// A fresh bundle for each plug-in keeps one plug-in's pay settings out of the next
			// one's bundle.
			Bundle bundle = BundleConverter.toBundle(container);
			copy(bundle, pe, "payWay", "rate:payRate", "publickey", "privatekey", "notifyUri", "appName", "coinname",
					"extInfo2:pay_extInfo2", "extInfo3:pay_extInfo3", "pay_extInfo4");
			// String concatenation turns a null level into "null"; roleLevel below carries the
			// same value.
			bundle.putString("grade", session.getRoleLevel() + "");
			bundle.putString("serviceid", session.getServerId());
			bundle.putString("servicename", session.getServerName());
			bundle.putString("roleId", session.getRoleId());
			bundle.putString("roleName", session.getRoleName());
			bundle.putString("roleLevel", session.getRoleLevel() + "");
			bundle.putString("appUserId", session.getUserId());
			bundle.putString("appUserName", session.getUserName());
			call(pe, "pay", bundle);
		}
	}

	public final void share(ParamsContainer container) {
		for (PluginEntity pe : plugins(PluginType.PLUGIN_SHARE)) {
			Bundle bundle = BundleConverter.toBundle(container);
			copy(bundle, pe, "extInfo:init_extInfo", "extInfo2:init_extInfo1", "extInfo3:init_extInfo2");
			call(pe, "share", bundle);
		}
	}

	public final void startPush(Activity activity) {
		for (PluginEntity pe : plugins(PluginType.PLUGIN_PUSH)) {
			call(pe, "startWork", activity);
		}
	}

	public final void setPushTags(String tags) {
		for (PluginEntity pe : plugins(PluginType.PLUGIN_PUSH)) {
			call(pe, "setTags", tags);
		}
	}

	private void call(PluginEntity pe, String method, Object... args) {
		if (pe == null) {
			HLog.i("PlatformBaseWrapper", "No plugin for " + method);
			return;
		}
		// Before any activity is known, the application serves as the factory's Context.
		Context context = currentActivity != null ? currentActivity : SDKBaseApplication.getApplication();
		// The factory runs on every call; if it fails it returns null, PluginInvoker.call returns
		// false, and the "has no" line is logged.
		Object plugin = invoker.invoke(pe.getClassName(), pe.getInstanceName(), context);
		// The method is matched first with args alone, then with args followed by the shared
		// callback.
		if (!PluginInvoker.call(plugin, method, callBack, args)) {
			HLog.i("PlatformBaseWrapper", pe + " has no " + method);
		}
	}

	/** Puts each "key" (or "bundleKey:configKey") of the plug-in's section into the bundle. */
	private static void copy(Bundle bundle, PluginEntity pe, String... keys) {
		for (String key : keys) {
			// "rate:payRate" gives {"rate", "payRate"}, and the last element is the section key;
			// "payWay" gives {"payWay"} for both.
			String[] names = key.split(":");
			// Without a plug-in each key still goes in, holding "", so the plug-in never finds a
			// key missing.
			bundle.putString(names[0], pe == null ? "" : config().getSectionValue(pe.getConfig(), names[names.length - 1]));
		}
	}

	private static PropertiesConfig config() {
		return SDKBaseApplication.getConfigReader();
	}

	private static PluginEntity loginPlugin() {
		List<PluginEntity> login = plugins(PluginType.PLUGIN_LOGIN);
		// Only the first login plug-in is used, even when several are configured.
		return login.isEmpty() ? null : login.get(0);
	}

	private static List<PluginEntity> plugins(PluginType type) {
		Map<PluginType, List<PluginEntity>> map = SDKBaseApplication.getPluginMap();
		// A missing map and a type with no plug-ins are handled alike: they log and return an
		// empty list.
		if (map == null || map.get(type) == null) {
			HLog.i("PlatformBaseWrapper", "No " + type + " plugin");
			return new ArrayList<PluginEntity>();
		}
		return map.get(type);
	}

	/** Each configured plug-in once, though it may serve several types. */
	private static Set<PluginEntity> allPlugins() {
		// PluginManager puts the same entity object in each of its types' lists, and PluginEntity
		// keeps Object's equals, so the set drops those repeats; insertion order follows
		// PluginType.values().
		Set<PluginEntity> all = new LinkedHashSet<PluginEntity>();
		Map<PluginType, List<PluginEntity>> map = SDKBaseApplication.getPluginMap();
		for (PluginType type : PluginType.values()) {
			if (map != null && map.get(type) != null) {
				all.addAll(map.get(type));
			}
		}
		return all;
	}
}
