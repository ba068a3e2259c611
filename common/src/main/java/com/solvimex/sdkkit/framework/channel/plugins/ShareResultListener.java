package com.solvimex.sdkkit.framework.channel.plugins;

/**
 * Told which button of the channel popup was pressed (ShareChannel): positive with status 1 and
 * code "0" or "1" (first or second button), negative with status -1; the message is the label.
 */
public interface ShareResultListener extends KuaifaPopupWindow.IHJROnClickListener {

	@Override
	default void setException(String msg, int status) {
	}
}
