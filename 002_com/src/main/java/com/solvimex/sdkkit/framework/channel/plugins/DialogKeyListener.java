/*
 * Dismisses ChannelDialog's active popup when the back key goes down; it returns false, so the key
 * event is always left unconsumed.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.view.KeyEvent;
import android.view.View;

final class DialogKeyListener implements View.OnKeyListener {
	final ChannelDialog parent;

	DialogKeyListener(ChannelDialog parent) {
		this.parent = parent;
	}
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (this.parent.activePopup.isShowing()) {
					this.parent.activePopup.dismiss();
				}
				break;
			default:
				break;
			}

		}
		return false;
	}
}
