/*
 * Handles the float panel's back button by hiding the tip view, then showing the float again
 * through FloatWindowManager with the stored context.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private final Context context;

	BackClickListener(FloatOpenView owner, Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		FloatWindowManager.hideTip(this.context);
		FloatWindowManager.showFloat(this.context);
	}
}
