/*
 * Shows a non-cancelable update dialog with the release notes on the UI thread. Its single button
 * starts the download, so that button is the only way to close the dialog.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.AlertDialog;

/** 
 * Description :版本更新对话框
 */
final class UpdatePromptTask implements Runnable {

	final GameVersionChecker owner;
	private final String info;
	private final String downloadUrl;

	UpdatePromptTask(GameVersionChecker owner, String info, String downloadUrl) {// 根据服务器端配置信息传送相应参数
		this.owner = owner;
		this.info = info;
		this.downloadUrl = downloadUrl;
	}
	// 弹窗通知用户版本更新
	public final void run() {
		// Turns literal backslash-n pairs in the server text into real line breaks.
		String updateInfo = info.replace("\\n","\n");
		new AlertDialog.Builder(GameVersionChecker.activity).setTitle("更新提示").setCancelable(false).
		setMessage("更新内容："+"\n "+updateInfo).
		setNegativeButton("确定", new DownloadClickListener(this, downloadUrl)).create().show();
	}

}
