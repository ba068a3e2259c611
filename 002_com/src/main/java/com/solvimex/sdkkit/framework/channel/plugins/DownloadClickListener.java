/*
 * Confirm action of the update prompt: it closes the dialog, logs the URL and starts a
 * DownloaderAsync download of it. It uses the activity stored by GameVersionChecker, so that
 * checker must exist first.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.DialogInterface;

import com.solvimex.sdkkit.framework.channel.tools.DownloaderAsync;
import com.solvimex.sdkkit.framework.util.HLog;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdatePromptTask parent;
	private final String downloadUrl;

	DownloadClickListener(UpdatePromptTask parent, String downloadUrl) {
		this.parent = parent;
		this.downloadUrl = downloadUrl;
	}
	// 点击确定按钮下载apk
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		HLog.i("GameVersionChecker","Download url:" +downloadUrl);
		new DownloaderAsync(GameVersionChecker.activity).execute(downloadUrl);
	}

}
