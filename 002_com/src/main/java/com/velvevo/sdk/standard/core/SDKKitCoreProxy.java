/*
 * The proxy keeps two pieces of state: the game's callback, set by init, and a logged-in flag that
 * turns a later successful login into an account switch. Calls go from the game through
 * MasterDistributer to this proxy and then to SDKKitCore, and results come back through onResult.
 * Since onResult calls callBack unchecked, init must have run before any result arrives.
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
import com.velvevo.sdk.standard.SDKKitCallback;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * The channel end of MasterDistributer, which finds it by name and calls it by reflection: each call goes to
 * SDKKitCore, and SDKKitCore's results (request codes 0 init, 1 login, 3 logout, 6 pay, 8 exit, 16 order query)
 * become calls on the game's HJRSDKKitPlateformCallBack. The statistics calls go to SDKKitStatistic.
 */
public final class SDKKitCoreProxy implements SDKKitCallback {

	private static final String TAG = "SDKKitCoreProxy";
	private static SDKKitCoreProxy instance;

	private HJRSDKKitPlateformCallBack callBack;
	/**
	 * Whether a user was logged in before a login result: true when the user switched account.
	 */
	private boolean loggedIn;

	public static synchronized SDKKitCoreProxy getInstance() {
		if (instance == null) {
			instance = new SDKKitCoreProxy();
		}
		return instance;
	}

	/**
	 * cb is the class of the callback the game gave HJRGWPlateformCore, which keeps the object itself.
	 */
	public void init(Activity activity, Bundle params, Class<?> cb) {
		// Class.cast checks the kept object against the class passed in. A null kept callback
		// casts to null, and an object of another class throws ClassCastException.
		callBack = (HJRSDKKitPlateformCallBack) cb.cast(HJRGWPlateformCore.getCPHandlerCallback());
		// The proxy is SDKKitCore's callback, so the init result and every later result return
		// through onResult.
		SDKKitCore.getInstance().init(activity, params, this);
	}

	public void login(Bundle params) {
		SDKKitCore.getInstance().login(params, this);
	}

	public void userCenter(Bundle params) {
		SDKKitCore.getInstance().openUserCenter(params);
	}

	public void logout(Bundle params) {
		SDKKitCore.getInstance().logout(params);
	}

	public void pay(Bundle params) {
		SDKKitCore.getInstance().pay(params, this);
	}

	public void getOrderInfo(Bundle params) {
		SDKKitCore.getInstance().getOrderInfo(params, this);
	}

	public void exitGame(Activity activity) {
		SDKKitCore.exitGame(activity, this);
	}

	public void setContext(Context context) {
		SDKKitCore.getInstance().setContext(context);
	}

	public void onResume() {
		SDKKitCore.getInstance().onResume();
	}

	public void onPause() {
		SDKKitCore.onPause();
	}

	public void onStop() {
		SDKKitCore.getInstance().onStop();
	}

	public void onDestroy() {
		SDKKitCore.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		SDKKitCore.getInstance().onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		SDKKitCore.onSaveInstanceState(outState);
	}

	public void onNewIntent(Intent intent) {
		SDKKitCore.getInstance().onNewIntent(intent);
	}

	public void onLogin(Bundle data) {
		statistic().doTjLogin(data);
	}

	public void onPay(Bundle data) {
		statistic().doTjPay(data);
	}

	public void onUpgrade(Bundle data) {
		statistic().doTjUpgrade(data);
	}

	public void onCreateRole(Bundle data) {
		statistic().doTjCreateRole(data);
	}

	public void onButtonClick(Bundle data) {
		statistic().doTjClick(data);
	}

	public void onServerRoleInfo(Bundle data) {
		statistic().doTjServerRoleInfo(data);
	}

	private static SDKKitStatistic statistic() {
		// This takes whatever activity SDKKitCore holds at the moment of each statistics call.
		return SDKKitStatistic.getIntance(SDKKitCore.getInstance().activity);
	}

	@Override
	public void onResult(SDKKitResponse resultData, int requestCode) {
		int status = resultData.getHead().getStatus();
		String msg = resultData.getHead().getErrorMsg();
		// A missing body becomes an empty ResponseBody, so the login and pay cases can call its
		// getters without a null check.
		ResponseBody body = resultData.getBody() == null ? new ResponseBody() : resultData.getBody();
		HLog.i(TAG, "onResult#" + requestCode + ",status#" + status + ",msg#" + msg);
		switch (requestCode) {
		case 0:
			callBack.initCallBack(status, msg);
			break;
		case 1:
			// switchUser is read before the flag changes. The first successful login of a session
			// reports false, and a later success with no logout in between reports true. Example:
			// login succeeds (false, flag set), then a switch from the user center succeeds
			// (true).
			boolean switchUser = loggedIn;
			// The |= keeps the flag set when a later login fails.
			loggedIn |= status == HJRSDKKitPlateformCallBack.STATUS_SUCCESS;
			callBack.loginCallBack(body.getLoginUserId(), body.getLoginUserName(), body.getOpenId(),
					body.getLoginAuthToken(), switchUser, status, msg);
			break;
		case 3:
			// Only a successful logout clears the flag. After a failed logout, the next login
			// still counts as a switch.
			loggedIn &= status != HJRSDKKitPlateformCallBack.STATUS_SUCCESS;
			callBack.logoutCallBack(status, msg);
			break;
		case 6:
			callBack.payCallBack(body.getPayKitOrderId(), status, msg);
			break;
		case 8:
			callBack.exitGameCallBack(status, msg);
			break;
		case 16:
			// The order's state travels in the head's code, not in the body.
			callBack.getOrderResultCallBack(resultData.getHead().getCode(), status, msg);
			break;
		default:
			break;
		}
	}

	/**
	 * An error while handling a reply: reported like any result.
	 */
	@Override
	public void onFailure(SDKKitResponse resultData, int requestCode) {
		// Failures use the same dispatch, so the game tells them apart only by status.
		onResult(resultData, requestCode);
	}
}
