/*
 * Builds and shows a non-cancelable AlertDialog on the owner's activity from an array of labels.
 * Its buttons go to listeners that may call the given ActionCallback.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.AlertDialog;

final class DialogRunnable implements Runnable {
	final ReserveDialog owner;
	private final String[] labels;
	private final ActionCallback listener;

	DialogRunnable(final ReserveDialog owner, String[] labels,
			final ActionCallback listener) {
		this.owner = owner;
		this.labels = labels;
		this.listener = listener;
	}

	public final void run() {
		// Three labels mean title, message and one positive button; four mean title, message, a
		// negative button and a positive button. Any other length shows nothing.
		if (this.labels.length == 3) {
			new AlertDialog.Builder(this.owner.activity).setTitle(this.labels[0])
					.setCancelable(false).setMessage(this.labels[1])
					.setPositiveButton(this.labels[2], new PositiveClickListener(this, this.listener))
					.create().show();
		} else if (labels.length == 4) {
			new AlertDialog.Builder(this.owner.activity).setTitle(this.labels[0])
					.setCancelable(false).setMessage(this.labels[1])
					.setNegativeButton(this.labels[2], new NegativeClickListener(this, this.listener))
					.setPositiveButton(this.labels[3], new SecondPositiveClickListener(this, this.listener))
					.create().show();
		}
	}
}
