/*
 * Click handler for the user-center float's close button: it removes the user-center float and
 * brings back the small draggable float, both through FloatWindows' shared static state.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {

	final FloatUserCenterView parent;
	private final Context context;

	CloseClickListener(FloatUserCenterView parent, Context context) {
		this.parent = parent;
		this.context = context;
	}

	public final void onClick(View view) {
		// 关闭用户中心浮窗,显示小浮窗
		FloatWindows.hideUserCenterFloat(context);
		FloatWindows.showCloseFloat(context);
	}

}
