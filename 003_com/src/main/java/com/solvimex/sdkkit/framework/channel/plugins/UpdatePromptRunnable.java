package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.AlertDialog;

import com.solvimex.sdkkit.framework.channel.update.ApkDownloader;
import com.solvimex.sdkkit.framework.util.PrefsStore;

/**
 * The forced-update prompt: it cannot be dismissed; its button keeps the offered version (for the
 * next launch) and downloads the build.
 */
final class UpdatePromptRunnable implements Runnable {

	private final SDKLauncher launcher;
	private final int version;
	private final String url;

	UpdatePromptRunnable(SDKLauncher launcher, int version, String url) {
		this.launcher = launcher;
		this.version = version;
		this.url = url;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(launcher).setTitle("更新提示").setCancelable(false)
				.setMessage("发现新版本：" + version + "\n请更新后进入游戏")
				.setPositiveButton("确定", (dialog, which) -> {
					PrefsStore.putString(launcher, "apk_server_version", String.valueOf(version));
					new ApkDownloader(launcher, launcher).execute(url);
				}).show();
	}
}
