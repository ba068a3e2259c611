/*
 * Shows a non-cancelable update dialog with the release note on GameVersionChecker's shared
 * activity; its only button starts the download.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.AlertDialog;

final class UpdateDialogRunnable implements Runnable
{
  private final String releaseNote;
  private final String downloadUrl;
  
  UpdateDialogRunnable(GameVersionChecker owner, String releaseNote, String downloadUrl)
  {
    this.releaseNote = releaseNote; this.downloadUrl = downloadUrl; }
 	public final void run() {
	    // Turns literal backslash-n sequences in the server text into real line breaks.
	    String note = releaseNote.replace("\\n", "\n");
	    new AlertDialog.Builder(GameVersionChecker.activity).setTitle("更新提示").setCancelable(false).setMessage("更新内容：\n " + note)
	    .setNegativeButton("确定", new DownloadClickListener(this, downloadUrl)).create().show();
	}
}
