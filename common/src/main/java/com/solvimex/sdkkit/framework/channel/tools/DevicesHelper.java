/*
 * Checks that external storage is mounted, and makes a directory path exist along with its
 * parents.
 */
package com.solvimex.sdkkit.framework.channel.tools;

import android.os.Environment;

import java.io.File;

public final class DevicesHelper {

	public static boolean hasSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		// An existing file also returns true.
		return dir.exists() || dir.mkdirs();
	}
}
