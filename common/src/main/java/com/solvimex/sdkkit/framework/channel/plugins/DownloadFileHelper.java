/*
 * Opens the system installer on the APK at the given path through a view intent with the APK MIME
 * type; the new-task flag lets a non-Activity context start it.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public final class DownloadFileHelper {

	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
