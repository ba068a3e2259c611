/*
 * Closes the owning ChannelPopupWindow's current window when the back key goes down while that
 * window is showing.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * 窗体的键盘监听事件
 */
final class PopupKeyListener implements OnKeyListener {
		final ChannelPopupWindow owner;

		PopupKeyListener(ChannelPopupWindow popupWindow) {
			this.owner = popupWindow;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 监听到返回键时关闭popupwindow
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
					if (owner.currentWindow.isShowing())
						owner.currentWindow.dismiss();
			}
			// Returning false leaves the event unconsumed, so other listeners still receive it.
			return false;
		}

	}
