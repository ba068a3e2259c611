/*
 * Negative button handler for the four-label dialog that DialogRunnable builds. The positive
 * buttons of that dialog use SecondPositiveClickListener.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	final DialogRunnable owner;
	private final ActionCallback listener;

    NegativeClickListener(final DialogRunnable owner, final ActionCallback listener) {
		this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 取消时只关闭对话框，不回调
        dialog.dismiss();
    }
}
