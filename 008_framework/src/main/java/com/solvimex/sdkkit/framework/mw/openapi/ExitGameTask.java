package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

/**
 * Asks the login plug-in to exit the game (its exit dialog answers with code 8).
 */
final class ExitGameTask implements Runnable {
	private final Activity activity;

	ExitGameTask(PlatformBase owner, Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		PlatformBase.wrapper.exitGame(activity);
	}
}
