/*
 * Reads the host app's versionCode from its own package info, falling back to 0 when the package
 * manager cannot find the package.
 */
package com.solvimex.sdkkit.framework.channel.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersionUtil {

    /**
     * The host app's versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
