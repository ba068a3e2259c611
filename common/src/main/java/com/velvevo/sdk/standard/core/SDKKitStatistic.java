/*
 * Records statistics events by writing one info line per call through HLog under the tag
 * SDKKitStatistic. Callers get the single shared instance from getIntance and then call a doTj
 * method. No state is kept between calls, so their order does not matter.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * Statistics hooks. Each method only logs its data bundle under an event label, and a null bundle
 * throws NullPointerException.
 */
public class SDKKitStatistic {

	/**
	 * Assigned only inside the synchronized getIntance, so concurrent first calls still yield one
	 * instance.
	 */
	private static SDKKitStatistic instance;

	private SDKKitStatistic() {
	}

	/**
	 * The context argument is not used. One instance is created lazily and shared.
	 */
	public static synchronized SDKKitStatistic getIntance(Context context) {
		if (instance == null) {
			instance = new SDKKitStatistic();
		}
		return instance;
	}

	/**
	 * This also reads the class name of activity, so a null activity throws too. cb is never
	 * called.
	 */
	public void init(final Activity activity, Bundle data, ISDKKitCallBack cb) {
		HLog.i(
				"SDKKitStatistic",
				"SDKKitStatistic#init[" + data.toString() + "],activity#"
						+ activity.getClass().getName());
	}

	public void doTjLogin(Bundle data) {
		HLog.i("SDKKitStatistic", "DATA_ENTER_GAME->doTjLogin" + "["
				+ data.toString() + "]");
	}

	public void doTjPay(Bundle data) {
		// For a bundle whose toString gives X, this logs DATA_PAY[X].
		HLog.i("SDKKitStatistic", "DATA_PAY" + "[" + data.toString() + "]");
	}

	public void doTjCreateRole(Bundle data) {
		HLog.i("SDKKitStatistic",
				"DATA_CREATE_ROLE" + "[" + data.toString() + "]");
	}

	public void doTjServerRoleInfo(Bundle data) {
		HLog.i("SDKKitStatistic", "DATA_ENTER_GAME->doTjServerRoleInfo" + "["
				+ data.toString() + "]");
	}

	public void doTjUpgrade(Bundle data) {
		HLog.i("SDKKitStatistic",
				"DATA_ROLE_UPGRADE" + "[" + data.toString() + "]");
	}

	public void doTjClick(Bundle data) {
		HLog.i("SDKKitStatistic",
				"DATA_BUTTON_CLICK" + "[" + data.toString() + "]");
	}
	
	public void doTjPushToken(Bundle data) {
		HLog.i("SDKKitStatistic",
				"DATA_PUSH_RECORD" + "[" + data.toString() + "]");
	}
}
