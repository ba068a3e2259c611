/*
 * Handles the single button of the three-label dialog from DialogRunnable. It dismisses the dialog
 * first, then calls the ActionCallback's onConfirm.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
	final DialogRunnable owner;
    private final ActionCallback listener;

    PositiveClickListener(final DialogRunnable owner, final ActionCallback listener) {
		this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.listener.onConfirm();
    }
}
