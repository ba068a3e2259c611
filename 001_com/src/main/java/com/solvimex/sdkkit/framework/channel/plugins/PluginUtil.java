package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;

/**
 * The channel's float over the game, FloatWindowManager's: show and hide add and remove the ball,
 * destroy removes its open menu.
 */
public final class PluginUtil {

	public static void show(Context context) {
		FloatWindowManager.showFloat(context);
	}

	public static void hide(Context context) {
		FloatWindowManager.hideFloat(context);
	}

	public static void destroy(Context context) {
		FloatWindowManager.hideTip(context);
	}

	public static boolean isShowing() {
		return FloatWindowManager.isShowing();
	}
}
