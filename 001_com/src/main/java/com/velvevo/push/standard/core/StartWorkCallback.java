package com.velvevo.push.standard.core;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.plugins.DialogCallback;

/**
 * Handles the choice made in plugin action 16. 通知栏推送 resets the channel and shows the
 * notification without calling cb. 游戏内推送 forces status 1 and reports with code 53.
 */
final class StartWorkCallback implements DialogCallback {
	final SDKPushCore pushCore;
	private final ISDKKitCallBack cb;

	StartWorkCallback(SDKPushCore pushCore,ISDKKitCallBack cb) {
		this.pushCore = pushCore;
		this.cb=cb;
	}

	@Override
	public void setPositiveButton(SDKKitResponse r, int codeType) {
		pushCore.channel.reset();
		pushCore.launchNotify();
	}

	@Override
	public void setNegativeButton(SDKKitResponse r, int codeType) {
		pushCore.channel.reset();
		r.getHead().setStatus(1);
		cb.onResponse(r, 53);
	}
}
