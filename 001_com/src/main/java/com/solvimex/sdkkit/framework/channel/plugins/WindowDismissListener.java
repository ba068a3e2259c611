package com.solvimex.sdkkit.framework.channel.plugins;

import android.widget.PopupWindow.OnDismissListener;

/**
 * When the pay (6) or user centre (7) screen closes, the float, hidden while it showed, comes back.
 */
final class WindowDismissListener implements OnDismissListener {
	private final PopupWindowManager manager;

	WindowDismissListener(PopupWindowManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss() {
		if (PopupWindowManager.currentType == 6 || PopupWindowManager.currentType == 7) {
			PluginUtil.show(manager.activity.getApplicationContext());
		}
	}
}
