package com.solvimex.sdkkit.framework.channel.plugins;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * What ChannelPopupWindow reports a result button to, with the type of the window shown.
 */
public interface ResultCallback {

	void onSuccess(SDKKitResponse response, int dialogType);

	void onFailure(SDKKitResponse response, int dialogType);
}
