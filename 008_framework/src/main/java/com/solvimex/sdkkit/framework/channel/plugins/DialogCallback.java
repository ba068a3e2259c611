package com.solvimex.sdkkit.framework.channel.plugins;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * Receives the button a SdkPopupWindow user taps, with the type of the window shown.
 */
public interface DialogCallback {
	void setNegativeButton(SDKKitResponse response, int type);

	void setPositiveButton(SDKKitResponse response, int type);
}
