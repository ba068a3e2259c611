/*
 * Closes the manager's current popup when the back key goes down on the shared content view. It
 * returns false, so the key event still passes on to other handlers.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * 
 * 类说明： 监听返回按键并关闭弹窗
 * 
 */
final class PopupBackKeyListener implements OnKeyListener {

	final PopupWindowManager manager;

	PopupBackKeyListener(PopupWindowManager popupWindowManager) {
		this.manager = popupWindowManager;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

			if (this.manager.activeWindow.isShowing()) {
				this.manager.activeWindow.dismiss();
			}
		}
		return false;
	}
}
