/*
 * Key listener on the popup's content view that closes the owner's current PopupWindow when the
 * back key goes down.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	final SdkPopupWindow owner;

	BackKeyListener(SdkPopupWindow owner) {
		this.owner = owner;
	}

	// 按下返回键时关闭弹窗，事件不消费
	@Override
	public final boolean onKey(View v, final int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (this.owner.currentWindow.isShowing()) {
					this.owner.currentWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
		// Returns false even after dismissing, so the back event still reaches any other handler.
		return false;
	}
}
