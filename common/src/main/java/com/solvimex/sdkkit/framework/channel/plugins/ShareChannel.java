package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.os.Bundle;

/**
 * The simulated channel's popup, one per process, shared by the login/pay, push and share
 * plug-ins: the popup window of common (KuaifaPopupWindow) under the names they call.
 */
public final class ShareChannel {

	private static ShareChannel instance;
	private final KuaifaPopupWindow window;

	private ShareChannel(Activity activity) {
		window = KuaifaPopupWindow.newInstance(activity);
	}

	public static synchronized ShareChannel getInstance(Activity activity) {
		if (instance == null) {
			instance = new ShareChannel(activity);
		}
		return instance;
	}

	public void setOrientation(int orientation) {
		window.setWinOrientation(orientation);
	}

	public void startAction(int code, ShareResultListener listener) {
		window.show(code, listener);
	}

	/**
	 * The pay window, showing productid, amount, productName and serviceid of the bundle.
	 */
	public void startAction(int code, Bundle params, ShareResultListener listener) {
		window.show(code, params, listener);
	}

	public void share(int code, ShareResultListener listener) {
		window.show(code, listener);
	}

	public void hideLoading() {
		window.dismiss();
	}

	public void dismiss() {
		window.dismiss();
	}

	public void attachActivity(Activity activity) {
		window.setContext(activity);
	}
}
