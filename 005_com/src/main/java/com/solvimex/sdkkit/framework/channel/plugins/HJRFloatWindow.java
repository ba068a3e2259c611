package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;

/**
 * The channel's floating icon: FloatingWindow under the names this core calls.
 */
public class HJRFloatWindow {

	private final FloatingWindow window;

	public HJRFloatWindow(Context context) {
		window = new FloatingWindow(context);
	}

	public void hjrFloatWindow(boolean show) {
		window.setAttached(show);
	}
}
