/*
 * Outcome of an ApkDownloader run: onSuccess once the file is written, or onError with a message.
 */
package com.solvimex.sdkkit.framework.channel.update;

public interface DownloadCallback {
	public void onSuccess();
	public void onError(String msg);
}
