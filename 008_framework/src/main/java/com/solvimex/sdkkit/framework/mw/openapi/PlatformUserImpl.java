/*
 * User API over the shared wrapper; login rejects a null Activity with IllegalArgumentException
 * before delegating, while userCenter and logout forward directly.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

public final class PlatformUserImpl extends PlatformBase implements
		IPlatformUser {
	@Override
	public final void login(final Activity context) {
		if(context == null) {
			throw new IllegalArgumentException("The action [android.platform.framework.ACTION_LOGIN] argument is null");
		}
		wrapper.login(context);
	}

	@Override
	public final void userCenter() {
		wrapper.userCenter();
	}

	@Override
	public final void logout() {
		wrapper.logout();
	}
}
