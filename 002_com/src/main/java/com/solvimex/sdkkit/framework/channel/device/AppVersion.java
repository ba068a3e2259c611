package com.solvimex.sdkkit.framework.channel.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host game's own build number (versionCode in its manifest).
 */
public final class AppVersion {

	/**
	 * 0 when the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
