/*
 * Keeps one proxy that forwards game calls to SDKKitCore and turns each SDKKitCore response into a
 * call on the game's callback object. init has to run first: it creates the callback and captures
 * the application context, and both stay null until then. Before init, a response with a handled
 * action code throws NullPointerException, and the data reports pass a null context to
 * SDKKitStatistic. Action calls pass the proxy itself as the receiver, so every answer comes back
 * through onResponse or onError.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.router.SDKKitCallBack;
import com.solvimex.sdkkit.framework.util.HLog;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * What KFMasterDistributer reaches by reflection: each call goes on to SDKKitCore (the data
 * reports to SDKKitStatistic), and each result SDKKitCore gives back goes on, by its action code,
 * to the SDKKitCallBack class the router named in init.
 */
public class SDKKitCoreProxy implements ISDKKitCallBack {

	private static final String TAG = "SDKKitCoreProxy";

	/**
	 * Created lazily by getInstance, which is synchronized so that two first callers cannot build
	 * two proxies.
	 */
	private static SDKKitCoreProxy instance;

	/**
	 * Taken once, when the proxy is constructed, from SDKKitCore's own single instance.
	 */
	private final SDKKitCore core = SDKKitCore.getInstance();

	/**
	 * Set only by init and replaced on every later init. Read by onResponse for every handled
	 * action code.
	 */
	private SDKKitCallBack callBack;

	/**
	 * The application context, not the activity, so that the data reports do not hold on to a
	 * screen that has finished.
	 */
	private Context context;

	private SDKKitCoreProxy() {
	}

	/**
	 * Declared to return Object, so callers have to cast the result or call it reflectively.
	 */
	public static synchronized Object getInstance() {
		if (instance == null) {
			instance = new SDKKitCoreProxy();
		}
		return instance;
	}

	/**
	 * The callback class must have a no-argument constructor, or this throws
	 * ReflectiveOperationException. A class that is not an SDKKitCallBack fails with
	 * ClassCastException instead.
	 */
	public void init(Activity activity, Bundle bundle, Class<?> callBackClass) throws ReflectiveOperationException {
		callBack = (SDKKitCallBack) callBackClass.getDeclaredConstructor().newInstance();
		context = activity.getApplicationContext();
		// Runs last, so a response that core delivers during init already finds callBack set.
		core.init(activity, bundle, this);
	}

	public void login(Bundle bundle) {
		core.login(bundle, this);
	}

	public void userCenter(Bundle bundle) {
		core.userCenter(bundle, this);
	}

	public void logout(Bundle bundle) {
		core.logout(bundle, this);
	}

	public void pay(Bundle bundle) {
		core.pay(bundle, this);
	}

	public void getOrderInfo(Bundle bundle) {
		core.getOrderInfo(bundle, this);
	}

	public void switchAccount(Bundle bundle) {
		core.switchAccount(bundle, this);
	}

	public void exitGame(Activity activity) {
		core.exitGame(activity, this);
	}

	public void setContext(Context context) {
		core.setContext(context);
	}

	public void onResume() {
		core.onResume();
	}

	public void onPause() {
		core.onPause();
	}

	public void onStop() {
		core.onStop();
	}

	public void onDestroy() {
		core.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		core.onNewIntent(intent);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		core.onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle bundle) {
		core.onSaveInstanceState(bundle, this);
	}

	public void onCreate(Context ctx, Bundle bundle) {
		core.appOnCreate(ctx, bundle);
	}

	public void onTerminate(Context ctx, Bundle bundle) {
		core.appOnTerminate(ctx, bundle);
	}

	public void onAttachBaseContext(Context ctx, Bundle bundle) {
		core.appAttachBaseContext(ctx, bundle);
	}

	/**
	 * Each of these reports uses the context captured in init rather than one passed in with the
	 * call.
	 */
	public void onLogin(Bundle bundle) {
		SDKKitStatistic.getIntance(context).doTjLogin(bundle);
	}

	public void onPay(Bundle bundle) {
		SDKKitStatistic.getIntance(context).doTjPay(bundle);
	}

	public void onUpgrade(Bundle bundle) {
		SDKKitStatistic.getIntance(context).doTjUpgrade(bundle);
	}

	public void onCreateRole(Bundle bundle) {
		SDKKitStatistic.getIntance(context).doTjCreateRole(bundle);
	}

	public void onButtonClick(Bundle bundle) {
		SDKKitStatistic.getIntance(context).doTjClick(bundle);
	}

	public void onServerRoleInfo(Bundle bundle) {
		SDKKitStatistic.getIntance(context).doTjServerRoleInfo(bundle);
	}

	@Override
	public void onResponse(SDKKitResponse resp, int actionCode) {
		ResponseHead head = resp.getHead();
		// A missing body becomes an empty ResponseBody, so the login and pay getters below do not
		// throw. A null head is not replaced and throws at the log line.
		ResponseBody body = resp.getBody() != null ? resp.getBody() : new ResponseBody();
		HLog.i(TAG, "action#" + actionCode + ",status#" + head.getStatus() + ",msg#" + head.getErrorMsg());
		// Only codes 0, 1, 3, 6, 8 and 16 reach the callback; any other code is logged and
		// dropped. For example, code 6 calls payCallBack with the body's order id.
		switch (actionCode) {
		case 0:
			callBack.initCallBack(head.getStatus(), head.getErrorMsg());
			break;
		case 1:
			callBack.loginCallBack(body.getLoginUserId(), body.getLoginUserName(), body.getOpenId(),
					body.getLoginAuthToken(), head.getStatus(), head.getErrorMsg());
			break;
		case 3:
			callBack.logoutCallBack(head.getStatus(), head.getErrorMsg());
			break;
		case 6:
			callBack.payCallBack(body.getPayKitOrderId(), head.getStatus(), head.getErrorMsg());
			break;
		case 8:
			callBack.exitGameCallBack(head.getStatus(), head.getErrorMsg());
			break;
		case 16:
			// Here the head's code, not a body field, is the first argument.
			callBack.getOrderResultCallBack(head.getCode(), head.getStatus(), head.getErrorMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * Errors take the same route as responses, so the callback can tell them apart only by status
	 * and message.
	 */
	@Override
	public void onError(SDKKitResponse resp, int actionCode) {
		onResponse(resp, actionCode);
	}
}
