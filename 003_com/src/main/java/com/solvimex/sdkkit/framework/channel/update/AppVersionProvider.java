/*
 * Reads the installed package's versionCode through PackageManager, asking about its own package
 * name with no extra flags.
 */
package com.solvimex.sdkkit.framework.channel.update;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersionProvider {

	/**
	 * The installed build's versionCode, 0 when unknown.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
