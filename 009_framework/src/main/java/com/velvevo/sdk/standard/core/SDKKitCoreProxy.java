/*
 * A single shared proxy: each game call goes on to 005's SDKKitCore with this proxy as the
 * callback, and each data report goes to SDKKitStatistic. onResponse turns the core's action codes
 * into calls on the game's callback. It also keeps a logged-in flag so a second successful login
 * is reported as an account switch. init must come first, because it sets the callback and the
 * context that later calls use.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.openapi.HJRGWPlateformCore;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.util.HLog;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * The channel end of KFMasterDistributer, which finds it by name and calls it by reflection: each
 * call goes to 005's SDKKitCore (the data reports to SDKKitStatistic), and each result the core
 * gives back (0 init, 1 login, 3 logout, 6 pay, 8 exit, 16 order query) becomes a call on the
 * game's HJRSDKKitPlateformCallBack.
 */
public final class SDKKitCoreProxy implements ISDKKitCallBack {

	private static final String TAG = "SDKKitCoreProxy";
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static SDKKitCoreProxy instance;

	private final SDKKitCore core = SDKKitCore.getInstance();
	/**
	 * Null until init. onResponse calls it for each code it handles.
	 */
	private HJRSDKKitPlateformCallBack callBack;
	private Context context;
	/**
	 * Whether a user was logged in before a login result: true when the user switched account.
	 */
	private boolean loggedIn;

	/**
	 * Synchronized, so two threads calling first cannot build two proxies.
	 */
	public static synchronized SDKKitCoreProxy getInstance() {
		if (instance == null) {
			instance = new SDKKitCoreProxy();
		}
		return instance;
	}

	/**
	 * callBackClass is the class of the callback the game gave HJRGWPlateformCore, which keeps the
	 * object.
	 */
	public void init(Activity activity, Bundle params, Class<?> callBackClass) {
		// The cached callback is checked against the class passed in, and Class.cast throws if it
		// is of another class.
		callBack = (HJRSDKKitPlateformCallBack) callBackClass.cast(HJRGWPlateformCore.getCPHandlerCallback());
		// The application context is what the statistics calls below use.
		context = activity.getApplicationContext();
		// The proxy passes itself as the callback, so the core's results come back to onResponse.
		core.init(activity, params, this);
	}

	public void login(Bundle params) {
		core.login(params, this);
	}

	public void userCenter(Bundle params) {
		core.userCenter(params, this);
	}

	public void logout(Bundle params) {
		core.logout(params, this);
	}

	public void pay(Bundle params) {
		core.pay(params, this);
	}

	public void getOrderInfo(Bundle params) {
		core.getOrderInfo(params, this);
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

	public void onConfigurationChanged(Configuration newConfig) {
		core.onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		// Of the lifecycle calls, only this one gives the core a callback.
		core.onSaveInstanceState(outState, this);
	}

	public void onNewIntent(Intent intent) {
		core.onNewIntent(intent);
	}

	public void onLogin(Bundle data) {
		SDKKitStatistic.getIntance(context).doTjLogin(data);
	}

	public void onPay(Bundle data) {
		SDKKitStatistic.getIntance(context).doTjPay(data);
	}

	public void onUpgrade(Bundle data) {
		SDKKitStatistic.getIntance(context).doTjUpgrade(data);
	}

	public void onCreateRole(Bundle data) {
		SDKKitStatistic.getIntance(context).doTjCreateRole(data);
	}

	public void onButtonClick(Bundle data) {
		SDKKitStatistic.getIntance(context).doTjClick(data);
	}

	public void onServerRoleInfo(Bundle data) {
		SDKKitStatistic.getIntance(context).doTjServerRoleInfo(data);
	}

	@Override
	public void onResponse(SDKKitResponse resp, int actionCode) {
		ResponseHead head = resp.getHead();
		// A missing body is replaced with an empty one, so the getters below still have an object
		// to call.
		ResponseBody body = resp.getBody() == null ? new ResponseBody() : resp.getBody();
		int status = head.getStatus();
		HLog.i(TAG, "action#" + actionCode + ",status#" + status + ",msg#" + head.getErrorMsg());
		switch (actionCode) {
		case 0:
			callBack.initCallBack(status, head.getErrorMsg());
			break;
		case 1:
			// Trace: first successful login, switchUser false and loggedIn becomes true. A later
			// successful login then has switchUser true. A failed login leaves loggedIn as it was.
			boolean switchUser = loggedIn;
			loggedIn |= status == HJRSDKKitPlateformCallBack.STATUS_SUCCESS;
			callBack.loginCallBack(body.getLoginUserId(), body.getLoginUserName(), body.getOpenId(),
					body.getLoginAuthToken(), switchUser, status, head.getErrorMsg());
			break;
		case 3:
			// Only a successful logout clears loggedIn, so a failed logout keeps the next login
			// counted as a switch.
			loggedIn &= status != HJRSDKKitPlateformCallBack.STATUS_SUCCESS;
			callBack.logoutCallBack(status, head.getErrorMsg());
			break;
		case 6:
			callBack.payCallBack(body.getPayKitOrderId(), status, head.getErrorMsg());
			break;
		case 8:
			callBack.exitGameCallBack(status, head.getErrorMsg());
			break;
		case 16:
			// For an order query the head's code is passed as the first argument.
			callBack.getOrderResultCallBack(head.getCode(), status, head.getErrorMsg());
			break;
		// Any other action code is logged above and otherwise ignored.
		default:
			break;
		}
	}

	@Override
	public void onError(SDKKitResponse resp, int actionCode) {
		// Errors are mapped the same way as responses, so the game learns of a failure through the
		// status of the same callback.
		onResponse(resp, actionCode);
	}
}
