/*
 * Handles the update dialog's button by dismissing the dialog and finishing the activity held by
 * the owning callback's core.
 */
package com.velvevo.sdk.standard.core;

import android.content.DialogInterface;

final class VersionDialogClickListener implements DialogInterface.OnClickListener {
	
	final VersionCheckCallback owner;
	
	VersionDialogClickListener(VersionCheckCallback owner){
		this.owner=owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.core.activity.finish();
	}
}
