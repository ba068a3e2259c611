/*
 * Float panel logout handler. It hides the tip view, then asks SDKKitCore to log out with an empty
 * Bundle and no callback.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvevo.sdk.standard.core.SDKKitCore;

final class LogoutClickListener implements View.OnClickListener {
	private final Context context;

	LogoutClickListener(FloatOpenView owner, Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		FloatWindowManager.hideTip(this.context);
		SDKKitCore.getInstance().logout(new Bundle(), null);
	}
}
