/*
 * Tests the plug-in engine directly: the registry parsed from config, how PlatformBaseWrapper
 * picks plug-ins and builds their init Bundle, and how PluginCallBack turns result codes into game
 * callbacks. The second test empties the registry and fills it with Recorder entries, so each
 * recorded call shows which entry the engine chose. Recorder's collections are static and are not
 * cleared in this class.
 */
package com.solvimex.sdkkit.framework.mw.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.platform.sdkkit.ui.Host;
import com.solvimex.sdkkit.framework.mw.data.GameRoleInfo;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginEntity;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;
import com.solvimex.sdkkit.framework.util.HLog;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The plug-in engine's rules: the registry, selection by type, flag and method, the init Bundle, the result hub. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	/** A plug-in that records what the engine calls on it; factory getInstance gives "a", b() gives "b". */
	public static class Recorder {
		/**
		 * Static, so every instance, whether made by getInstance or by b, writes to the one record
		 * that the test reads.
		 */
		static final List<String> calls = new ArrayList<String>();
		/**
		 * Init Bundles are keyed by instance name, so a later init under the same name replaces
		 * the earlier one.
		 */
		static final Map<String, Bundle> inits = new HashMap<String, Bundle>();
		private final String name;

		Recorder(String name) {
			this.name = name;
		}

		public static Recorder getInstance() {
			return new Recorder("a");
		}

		public static Recorder b() {
			return new Recorder("b");
		}

		public void init(Activity activity, Bundle params, ISDKKitCallBack callBack) {
			inits.put(name, params);
		}

		public void onResume() {
			calls.add(name + ".onResume");
		}

		public void appOnCreate(Context context, Bundle params) {
			calls.add(name + ".appOnCreate " + params.getString("application_extinfo"));
		}

		public void share(Bundle params, ISDKKitCallBack callBack) {
			calls.add("share " + params.getString("title"));
		}

		public void startWork(Activity activity, ISDKKitCallBack callBack) {
			calls.add("startWork");
		}

		public void setTags(String tags) {
			calls.add("setTags " + tags);
		}

		public void startRecord(ISDKKitCallBack callBack) {
			calls.add("startRecord");
		}

		public void stopRecord() {
			calls.add("stopRecord");
		}
	}

	@Test
	public void registryReadsEveryTypeFromItsConfigSection() {
		Map<PluginType, List<PluginEntity>> map = PluginRegistry.getPluginMap();
		PluginEntity login = map.get(PluginType.PLUGIN_LOGIN).get(0);
		PluginEntity pay = map.get(PluginType.PLUGIN_PAY).get(0);
		PluginEntity data = map.get(PluginType.PLUGIN_DATAS).get(0);
		// The config names the same class for login and pay; login is flagged init, lifecycle and
		// application, while pay has none of these flags and calls method pay.
		assertEquals(login.getClassName(), pay.getClassName());
		assertTrue(login.isInitialized() && login.isLifecycle() && login.isApplication() && !login.isAsync());
		assertTrue(!pay.isInitialized() && !pay.isLifecycle() && "pay".equals(pay.getMethodName()));
		// The statistics entry is async, is created by getIntance as the config spells it, and
		// reads config section statistic.
		assertTrue(data.isAsync() && "getIntance".equals(data.getInstanceName()) && "statistic".equals(data.getConfig()));
		assertEquals("startRecord", map.get(PluginType.PLUGIN_RECORD).get(0).getMethodName());
	}

	@Test
	public void engineSelectsPluginsByTypeFlagAndMethodAndBuildsTheInitBundle() throws Exception {
		Host.newProcess();
		Map<PluginType, List<PluginEntity>> map = PluginRegistry.getPluginMap();
		// Every list is emptied, so only Recorder entries can be chosen.
		map.values().forEach(List::clear);
		String cls = Recorder.class.getName();
		// Entry text is class, method, factory, config section, then space-separated flags; the
		// share, push and record entries below end with an empty flag list.
		map.get(PluginType.PLUGIN_LOGIN).add(new PluginEntity(cls + ", login, getInstance, channel, init lifecycle application"));
		map.get(PluginType.PLUGIN_PAY).add(new PluginEntity(cls + ", pay, b, push, init"));
		for (String method : new String[] { "share", "startWork", "startRecord", "stopRecord" }) {
			map.get(PluginType.PLUGIN_SHARE).add(new PluginEntity(cls + ", " + method + ", b, share,"));
			map.get(PluginType.PLUGIN_PUSH).add(new PluginEntity(cls + ", " + method + ", b, push,"));
			map.get(PluginType.PLUGIN_RECORD).add(new PluginEntity(cls + ", " + method + ", b, push,"));
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformBaseWrapper wrapper = PlatformBaseWrapper.getInstance(activity, null);
		// HLog.DEBUG is cleared first, so the assertion after init shows that init set it.
		HLog.DEBUG = false;
		wrapper.init();
		assertTrue(HLog.DEBUG);
		// Only entries flagged init are initialised. a (channel section) gets initAmount and appId
		// 10003. b, the pay entry in the push section, gets the push appId, no initAmount and
		// debugMode "0".
		assertArrayEquals(new String[] { "6", "30", "68" }, Recorder.inits.get("a").getStringArray("initAmount"));
		assertEquals("10003", Recorder.inits.get("a").getString("appId"));
		assertNull(Recorder.inits.get("b").getStringArray("initAmount"));
		assertEquals("push-10003", Recorder.inits.get("b").getString("appId"));
		assertEquals("0", Recorder.inits.get("b").getString("debugMode"));
		// Only a, the one lifecycle entry, answers onResume, and only a, the one application
		// entry, gets appOnCreate with the channel's application_extinfo.
		wrapper.dispatchEvent("onResume");
		wrapper.attachApplication(activity, "appOnCreate");
		ParamsContainer params = new ParamsContainer();
		params.putString("title", "t");
		wrapper.share(params);
		wrapper.startPush(activity);
		wrapper.setPushTags("vip");
		wrapper.startRecord();
		wrapper.callRecordAction("stopRecord");
		// setTags appears four times because setPushTags reached all four push entries, whatever
		// their method names; share, startPush, startRecord and callRecordAction each reached only
		// the entry whose method matches.
		assertEquals(Arrays.asList("a.onResume", "a.appOnCreate channel-app", "share t", "startWork", "setTags vip",
				"setTags vip", "setTags vip", "setTags vip", "startRecord", "stopRecord"), Recorder.calls);
	}

	@Test
	public void hubTurnsEachResultCodeIntoItsGameCallback() {
		List<String> got = new ArrayList<String>();
		// A new handler, so callbacks attached by earlier tests receive none of these results.
		PluginsCore.handler = new PluginHandler();
		// The proxy records each callback as its method name followed by its arguments.
		PluginsCore.handler.attach((HJRSDKKitPlateformCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HJRSDKKitPlateformCallBack.class }, (proxy, method, args) -> {
					got.add(method.getName() + Arrays.toString(args));
					return null;
				}));
		PluginCallBack plugins = new PluginCallBack();
		// The second 0 adds nothing, so init is reported once, and codes 4 and 7 reach no game
		// callback; the extInfo x still ends up as the role's push token.
		for (int code : new int[] { 0, 0, 1, 4, 6, 16, 3, 8, 53, 7 }) {
			plugins.onResponse(response(code), code);
		}
		// A response with no head reports an empty code, status -1 and the message "callback
		// message is null".
		plugins.onResponse(new SDKKitResponse(), 16);
		// onError with code 8 reports exit with status -1 but keeps the response's message.
		plugins.onError(response(8), 8);
		assertEquals(Arrays.asList("initCallBack[1, m0]", "loginCallBack[u, n, o, t, false, 1, m1]", "payCallBack[p, 1, m6]",
				"getOrderResultCallBack[c, 1, m16]", "logoutCallBack[1, m3]", "exitGameCallBack[1, m8]",
				"pushReceiveCallBack[1, m53]", "getOrderResultCallBack[, -1, callback message is null]", "exitGameCallBack[-1, m8]"), got);
		assertEquals("x", GameRoleInfo.getInstance().getPushToken());
	}

	/**
	 * Every field is set so each callback's arguments can be told apart: status 1, message m plus
	 * the code, and one-letter body values.
	 */
	private static SDKKitResponse response(int code) {
		SDKKitResponse response = new SDKKitResponse();
		response.setHead(new ResponseHead());
		response.getHead().setStatus(1);
		response.getHead().setErrorMsg("m" + code);
		response.getHead().setCode("c");
		response.setBody(new ResponseBody());
		response.getBody().setLoginUserId("u");
		response.getBody().setLoginUserName("n");
		response.getBody().setOpenId("o");
		response.getBody().setLoginAuthToken("t");
		response.getBody().setPayKitOrderId("p");
		response.getBody().setExtInfo("x");
		return response;
	}
}
