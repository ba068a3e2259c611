package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;

/**
 * Shows a non-cancelable alert on the activity's UI thread (see DialogRunnable for the labels).
 */
public final class ReserveDialog {
	final Activity activity;

	public ReserveDialog(Activity activity) {
		this.activity = activity;
	}

	public final void show(String[] labels, ActionCallback callback) {
		activity.runOnUiThread(new DialogRunnable(this, labels, callback));
	}
}
