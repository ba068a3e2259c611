/*
 * Handles the new-version dialog's only button: dismisses it and finishes the core's stored
 * activity without calling sdkInit.
 */
package com.velvevo.sdk.standard.core;

import android.content.DialogInterface;

final class VersionDialogListener implements DialogInterface.OnClickListener {
	final VersionCheckListener checker;

	VersionDialogListener(VersionCheckListener checker) {
		this.checker = checker;
	}

	public void onClick(DialogInterface pDialog, int pWhich) {
		pDialog.dismiss();
		checker.core.activity.finish();
	}
}
