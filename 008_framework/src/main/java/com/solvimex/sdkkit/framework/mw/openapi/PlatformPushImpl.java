/*
 * Push API that forwards starting the service and setting tags straight to the shared wrapper.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

public final class PlatformPushImpl extends PlatformBase implements
		IPlatformPush {
	@Override
	public final void startWork(final Activity context) {
		wrapper.startPush(context);
	}

	@Override
	public final void setTags(final String tags) {
		wrapper.setPushTags(tags);
	}
}
