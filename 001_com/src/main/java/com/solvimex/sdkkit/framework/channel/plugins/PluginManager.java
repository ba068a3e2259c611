package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.os.Bundle;

/**
 * The simulated channel's screens (login 1, pay 6, user centre 7, push 16) for the channel and push
 * cores: one PopupWindowManager that both share, under the names they call.
 */
public final class PluginManager {

	private static PluginManager instance;
	private final PopupWindowManager window;

	private PluginManager(Activity activity) {
		window = PopupWindowManager.create(activity);
	}

	public static synchronized PluginManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new PluginManager(activity);
		}
		return instance;
	}

	public void setScreenOrientation(int orientation) {
		window.setStyle(orientation);
	}

	public void invoke(int action, DialogCallback callback) {
		window.show(action, callback);
	}

	/** The pay screen (6), showing the order's product, amount and server from params. */
	public void invoke(int action, Bundle params, DialogCallback callback) {
		window.showPayment(action, params, callback);
	}

	public void reset() {
		window.dismiss();
	}

	public void setActivity(Activity activity) {
		window.setActivity(activity);
	}
}
