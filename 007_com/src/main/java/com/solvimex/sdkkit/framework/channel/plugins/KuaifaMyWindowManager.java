package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;

/**
 * The platform's floating ball while a user is logged in: one FloatingWindow, shown at most once.
 * A tap on the ball only toasts, so no big window is ever opened and removeBigWindow has none to
 * remove.
 */
public class KuaifaMyWindowManager {

	private static FloatingWindow smallWindow;

	public static void createSmallWindow(Context context) {
		if (smallWindow == null) {
			smallWindow = new FloatingWindow(context);
			smallWindow.setAttached(true);
		}
	}

	public static boolean isWindowShowing() {
		return smallWindow != null;
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			smallWindow.setAttached(false);
			smallWindow = null;
		}
	}

	public static void removeBigWindow(Context context) {
	}
}
