/*
 * Click handler for the float's user-center button: it removes the user-center float, asks
 * SDKKitCore to open the user center with an empty Bundle, then shows the small float again.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvevo.sdk.standard.core.SDKKitCore;

final class UserCenterClickListener implements OnClickListener {

	final FloatUserCenterView parent;
	private final Context context;

	UserCenterClickListener(FloatUserCenterView parent, Context context) {
		this.parent = parent;
		this.context = context;
	}

	public final void onClick(View view) {
		// 跳转到用户中心
		FloatWindows.hideUserCenterFloat(context);
		SDKKitCore.getInstance().openUserCenter(new Bundle());
		FloatWindows.showCloseFloat(context);
	}
}
