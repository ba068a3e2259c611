/*
 * Float panel user center handler. It hides the tip view, then opens the SDKKitCore user center
 * with an empty Bundle and no callback.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvevo.sdk.standard.core.SDKKitCore;

final class UserCenterClickListener implements View.OnClickListener {
	private final Context context;

	UserCenterClickListener(FloatOpenView owner, Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		FloatWindowManager.hideTip(this.context);
		SDKKitCore.getInstance().userCenter(new Bundle(), null);
	}
}
