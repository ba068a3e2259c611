package com.solvimex.sdkkit.framework.channel.plugins;

/**
 * Told when the user confirms a ReserveDialog.
 */
public interface ActionCallback {
	void onConfirm();
}
