/*
 * Dismiss listener for SdkPopupWindow that brings the float window back after certain popups
 * close.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.widget.PopupWindow.OnDismissListener;

final class DismissListener implements OnDismissListener {
	final SdkPopupWindow owner;

	DismissListener(SdkPopupWindow owner) {
		this.owner = owner;
	}

	/*
	 * Called when the popup window is dismissed.
	 */
	@Override
	public final void onDismiss() {
		System.out.println("onDismiss");
		// Only types 7 and 6 restore the float. It reads the static currentType, so it sees
		// whichever type is current when the dismissal happens.
		if (SdkPopupWindow.currentType == 7
				|| SdkPopupWindow.currentType == 6) {
			FloatWindowManager.showFloat(this.owner.activity
					.getApplicationContext());
		}
	}
}
