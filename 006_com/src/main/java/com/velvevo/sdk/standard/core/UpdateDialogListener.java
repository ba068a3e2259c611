package com.velvevo.sdk.standard.core;

import android.content.DialogInterface;

/**
 * The button of the new-SDK-version notice: closes it and the game's activity.
 */
final class UpdateDialogListener implements DialogInterface.OnClickListener {

    final UpdateCheckCallback owner;

    UpdateDialogListener(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.core.activity.finish();
    }
}
