/*
 * Central SDK entry point. init copies manifest meta-data into static settings, sets up the plugin
 * channel and response parser, then chains a version check into sdkInit, whose listener reports
 * code 0. Later calls (login, pay, user center, logout, order info) check loggedIn and store the
 * caller's callback in callBack. They then either invoke a plugin action with this object as the
 * dialog callback, or send a server request through responseParser. Plugin results return through
 * setPositiveButton and setNegativeButton, which route by action code. init must run before any of
 * these, because activity, channel and responseParser are only set there.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.dialog.ExitDialogHelper;
import com.solvimex.sdkkit.framework.channel.net.ResponseParser;
import com.solvimex.sdkkit.framework.channel.plugins.DialogCallback;
import com.solvimex.sdkkit.framework.channel.plugins.PluginManager;
import com.solvimex.sdkkit.framework.channel.plugins.PluginUtil;
import com.solvimex.sdkkit.framework.channel.plugins.ServerConfig;
import com.solvimex.sdkkit.framework.util.ChannelConfig;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.SdkSettings;
import com.solvimex.sdkkit.framework.util.VersionUtil;

import java.util.HashMap;

/**
 * Main SDK singleton. It is also the DialogCallback for channel actions such as login (1), logout
 * (3), pay (6) and user center (7). Their results go to whichever callBack was stored last.
 */
public class SDKKitCore implements ISDKKitCore,DialogCallback {
	/**
	 * Package-private so the listeners that receive this core can read them. activity is replaced
	 * by init and setContext; callBack is replaced by most calls that take a callback.
	 */
	Activity activity;
	ISDKKitCallBack callBack;
	PluginManager channel;

	private SDKKitCore() {
	}

	public static SDKKitCore getInstance() {
		synchronized (SDKKitCore.class) {
			if (instance == null) {
				instance = new SDKKitCore();
			}
		}
		return instance;
	}

	private static SDKKitCore instance;
	private ResponseParser responseParser;

	/**
	 * Reads manifest meta-data first. A missing meta-data bundle, or a missing HJR_GAMEKEY, throws
	 * inside the try. The exception is printed, and init is reported failed without asking the
	 * server.
	 */
	public void init(Activity activity, Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "SDKKitCore#init" + "[" + data.toString() + "]");
		boolean configured = false;
		try {
			ApplicationInfo metaInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = metaInfo.metaData;
			// Without this key, ServerConfig.serverUrl keeps whatever value it already had.
			if (bundle.containsKey("HJR_SDKKIT_SERVERURL"))
				ServerConfig.serverUrl = String.valueOf(bundle.get("HJR_SDKKIT_SERVERURL"));
			// A missing HJR_CHANNEL does not throw: String.valueOf(null) stores the text "null".
			ChannelConfig.channelId = String.valueOf(bundle.get("HJR_CHANNEL"));
			SdkSettings.gameKey = bundle.getString("HJR_GAMEKEY").trim();
			// Falls back to "matrix" when PLATFORM_SDK_CP is absent.
			SdkSettings.setPlatformCp(bundle.containsKey("PLATFORM_SDK_CP")
					? String.valueOf(bundle.get("PLATFORM_SDK_CP")).trim()
					: "matrix");
			SdkSettings.getInstance(activity).setSdkVersion("3.1.0");
			// Reached only when every step above succeeded.
			configured = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These are stored even after a config failure, so later calls still find an activity, a
		// channel and a parser.
		this.activity = activity;
		this.callBack = cb;
		channel = PluginManager.getInstance(activity);
		// Same orientation rule as the push plugin: missing or empty gives 0, and anything else must
		// parse as an integer.
		String ori = data.getString("screen_oriention");
		channel.setScreenOrientation(ori == null || "".equals(ori) ? 0 : Integer.valueOf(ori));
		responseParser = ResponseParser.getInstance(activity);
		if (!configured) {
			// Reports failure (status -1, code 0) without any request, because r is null.
			new SdkInitListener(this).onResponse(null);
			return;
		}
		// On success the version check runs first. VersionCheckListener calls sdkInit unless it
		// shows the newer-version dialog.
		hasNewSdkVersion();
	}
	
	void sdkInit() {
		// SdkInitListener turns the reply into the code 0 init result for callBack.
		responseParser.request(ServerConfig.initUrl, new SdkInitListener(this));
	}

	private void hasNewSdkVersion() {
		responseParser.request(ServerConfig.versionUrl, new VersionCheckListener(this));
	}

	/**
	 * True when this SDK's 3.1.0 is the same as latestVersion or newer, compared part by part
	 * (VersionUtil): "3.2.0" is newer and this returns false, while "3.0.9" and "3.0.10" return true.
	 */
	final boolean hasLastVersion(String latestVersion) {
		return VersionUtil.isSameOrNewer("3.1.0", latestVersion);
	}

	/**
	 * Kept so the user-center re-login in setPositiveButton case 7 can replay the last login data.
	 */
	private Bundle loginBundle;
	/**
	 * True only while the login call made from case 7 runs, so that call skips the
	 * already-logged-in check.
	 */
	private boolean reLoginPending;
	/**
	 * Attached to cancelled pay results and sent to modifyOrderUrl; it stays empty until something
	 * assigns it.
	 */
	String orderId = "";
	boolean loggedIn = false;

	public void login(Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "login" + "[" + data.toString() + "]");
		// A second login is refused with a toast and no callback, unless it is the re-login from
		// the user center.
		if (loggedIn && !reLoginPending) {
			Toast.makeText(activity, "您已经登录过啦", Toast.LENGTH_SHORT).show();
			return;
		}
		loginBundle = data;
		callBack = cb;
		// The result comes back as action 1 in setPositiveButton or setNegativeButton.
		channel.invoke(1, this);
	}

	public void pay(Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "pay" + "[" + data.toString() + "]");
		if (!loggedIn) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before validation, so even a rejected request replaces the previous callback.
		callBack = cb;
		HashMap parameters = new HashMap();
		String productId = data.getString("productid");
		String productNum = data.getString("product_num");
		// Quantity check: productid "p1" with product_num "" is rejected with status -1 under code
		// 6, and no request is sent. A missing product_num (null) passes, because "".equals(null)
		// is false.
		if (!"".equals(productId) && "".equals(productNum)) {
			ResponseHead h = new ResponseHead();
			h.setStatus(-1);
			h.setErrorMsg("商品数量不能为空");
			SDKKitResponse response = new SDKKitResponse();
			response.setHead(h);
			cb.onResponse(response, 6);
			return;
		}
		String appOrderId = data.getString("appOrderId");
		String extInfo = data.getString("extInfo");
		// A missing amount reads as 0.
		parameters.put("amount", data.getInt("amount"));
		// String.valueOf turns a missing appOrderId into the text "null" before Base64 encoding;
		// extInfo is handled the same way.
		parameters.put("order_no", new String(Base64.encode(
				String.valueOf(appOrderId).getBytes(), Base64.DEFAULT)));
		parameters.put("serverid", data.getString("serviceid"));
		parameters.put("product_id", productId);
		parameters.put("product_num", productNum);// 商品数量
		parameters.put("gameextend", new String(Base64.encode(
				String.valueOf(extInfo).getBytes(), Base64.DEFAULT)));
		parameters.put("notify_url", data.getString("notifyUri"));
		responseParser.requestWithParams(ServerConfig.payUrl, parameters, new PayListener(this, data));
	}

	public void userCenter(Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "userCenter" + "[" + data.toString() + "]");
		if (!loggedIn) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// Hides the floating plugin view and resets the channel before opening the user center
		// (action 7).
		// The float menu passes null and keeps the stored callback.
		if (cb != null)
			callBack = cb;
		PluginUtil.hide(activity.getApplicationContext());
		channel.reset();
		channel.invoke(7, this);
	}

	public void exitGame(Activity activity, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "Enter exitGame");
		// The dialog reports code 8 straight to cb, and the stored callBack is left as it was.
		ExitDialogHelper.showExitDialog(activity, cb);
	}

	public void switchAccount(Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "switchAccount" + "[" + data.toString() + "]");
	}

	/**
	 * Clears the login locally instead of going through plugin action 3, and reports code 3 to cb
	 * (the float menu passes null: then to the stored callBack).
	 */
	public void logout(Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "logout" + "[" + data.toString() + "]");
		if (!loggedIn) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (cb != null)
			callBack = cb;
		channel.reset();
		loggedIn = false;
		PluginUtil.hide(activity.getApplicationContext());
		PluginUtil.destroy(activity.getApplicationContext());
		SDKKitResponse response = new SDKKitResponse();
		ResponseHead head = new ResponseHead();
		head.setErrorMsg("注销成功");
		head.setRequestCode(3);
		head.setStatus(1);
		response.setHead(head);
		callBack.onResponse(response, 3);
	}

	/**
	 * Unlike pay, this runs without checking loggedIn, and it replaces callBack.
	 */
	public void getOrderInfo(Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "getOrderInfo" + "[" + data.toString() + "]");
		callBack = cb;
		String appOrderId = data.getString("appOrderId");
		HashMap parameters = new HashMap();
		parameters.put("orderid", String.valueOf(appOrderId));
		responseParser.requestWithParams(ServerConfig.orderInfoUrl, parameters, new OrderInfoListener(this));
	}

	public void onPause() {
		HLog.i("SDKKitCore", "onPause[]");
	}

	public void onResume() {
		HLog.i("SDKKitCore", "onResume[]");
		// The floating view is shown again only for a logged-in user.
		if (loggedIn)
			PluginUtil.show(activity.getApplicationContext());
	}

	public void onStop() {
		HLog.i("SDKKitCore", "onStop[]");
		// Hides and destroys the floating view only if it is showing, so a stop without the float
		// does nothing here.
		if (PluginUtil.isShowing()) {
			PluginUtil.hide(activity.getApplicationContext());
			PluginUtil.destroy(activity.getApplicationContext());
		}
	}

	public void onDestroy() {
		HLog.i("SDKKitCore", "onDestroy[]");
	}

	@Override
	public void onNewIntent(Intent intent) {
		HLog.i("SDKKitCore", "onNewIntent" + "[" + intent + "]");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		HLog.i("SDKKitCore", "onConfigurationChanged[]");
	}

	public void appOnCreate(Context context, Bundle data) {
		HLog.i("SDKKitCore", "appOnCreate[" + data.toString() + "]");
	}

	public void appAttachBaseContext(Context context, Bundle data) {
		HLog.i("SDKKitCore", "appAttachBaseContext[" + data.toString() + "]");
	}

	public void appOnTerminate(Context context, Bundle data) {
		HLog.i("SDKKitCore", "appOnTerminate[" + data.toString() + "]");
	}

	public void onSaveInstanceState(Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKKitCore", "onSaveInstanceState[" + data.toString() + "]");
	}

	public void onActivityResult(Integer requestCode, Integer resultCode,
			Intent data) {
		Log.i("SDKKitCore", "onActivityResult[" + "requestCode#" + requestCode
				+ ", resultCode" + resultCode + "]");
	}

	/**
	 * Every negative result resets the channel before reporting to callBack with the same code.
	 */
	@Override
	public void setNegativeButton(SDKKitResponse r, int codeType) {
		switch (codeType) {
		case 6:
			// For pay, the body (when present) is stamped with the current orderId before
			// reporting.
			if (r.getBody() != null)
				r.getBody().setPayKitOrderId(orderId);
			channel.reset();
			callBack.onResponse(r, codeType);
			break;
		default:
			channel.reset();
			callBack.onResponse(r, codeType);
		}
	}

	@Override
	public void setPositiveButton(SDKKitResponse r, int codeType) {
		// Positive results branch by action. Login is checked with the server, pay updates the
		// order, and user center logs in again. Other codes are reported first and the channel is
		// reset afterwards.
		switch (codeType) {
		case 1:
			handleLoginCallBack(r);
			break;
		case 3:
			// Action 3 clears the login and removes the floating view before reporting, then
			// resets the channel.
			loggedIn = false;
			PluginUtil.hide(activity.getApplicationContext());
			PluginUtil.destroy(activity.getApplicationContext());
			callBack.onResponse(r, codeType);
			channel.reset();
			break;
		case 6:
			// Pay is not reported here; ModifyOrderListener receives r after the order-update
			// request.
			modifyOrderInformation(r);
			break;
		case 7:
			channel.reset();
			// The flag lets login bypass its loggedIn check. This path needs an earlier login
			// call, since loginBundle is reused.
			this.reLoginPending = true;
			login(loginBundle, callBack);
			this.reLoginPending = false;
			break;
		default:
			callBack.onResponse(r, codeType);
			channel.reset();
		}
	}

	/**
	 * Sends the head's code as "type". LoginCallback handles the server's answer.
	 */
	private void handleLoginCallBack(SDKKitResponse r) {
		HashMap parameters = new HashMap();
		parameters.put("type", r.getHead().getCode());
		responseParser.requestWithParams(ServerConfig.loginUrl, parameters, new LoginCallback(this, r));
	}

	private void modifyOrderInformation(SDKKitResponse r) {
		HashMap parameters = new HashMap();
		parameters.put("orderid", orderId);
		responseParser.requestWithParams(ServerConfig.modifyOrderUrl, parameters, new ModifyOrderListener(this, r));
	}

	public void setException(String exInfo, int codeType) {

	}

	@Override
	public void setContext(Context context) {
		HLog.i("SDKKitCore", "setContext[" + context.toString() + "]");
		// The cast requires an Activity; any other Context throws ClassCastException.
		activity = (Activity) context;
		// channel is null before init, so only the activity is updated then.
		if (channel != null)
			channel.setActivity(activity);
	}
}
