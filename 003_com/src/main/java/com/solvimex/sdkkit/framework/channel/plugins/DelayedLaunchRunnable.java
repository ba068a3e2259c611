package com.solvimex.sdkkit.framework.channel.plugins;

import com.solvimex.sdkkit.framework.util.HLog;

/**
 * Keeps the splash up for 3 seconds in all (elapsed of them are gone), then opens the game.
 */
final class DelayedLaunchRunnable implements Runnable {

	private final SDKLauncher launcher;
	private final long elapsed;

	DelayedLaunchRunnable(SDKLauncher launcher, long elapsed) {
		this.launcher = launcher;
		this.elapsed = elapsed;
	}

	@Override
	public void run() {
		try {
			Thread.sleep((3 - elapsed) * 1000);
		} catch (InterruptedException e) {
			HLog.i("SDKLauncher", "splash interrupted");
		}
		launcher.runOnUiThread(launcher::launchMainActivity);
	}
}
