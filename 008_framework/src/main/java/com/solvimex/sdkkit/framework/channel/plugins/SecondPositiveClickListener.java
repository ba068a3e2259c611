/*
 * Handles the positive button of the four-label dialog from DialogRunnable in the same way as the
 * single-button case: it dismisses first, then calls onConfirm on the ActionCallback.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.DialogInterface;

final class SecondPositiveClickListener implements DialogInterface.OnClickListener {
	final DialogRunnable owner;
    private final ActionCallback listener;

    SecondPositiveClickListener(final DialogRunnable owner, final ActionCallback listener) {
		this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.listener.onConfirm();
    }
}
