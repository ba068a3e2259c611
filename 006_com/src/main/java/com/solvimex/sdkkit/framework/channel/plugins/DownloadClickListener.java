/*
 * Button handler for the update dialog: it closes the dialog, logs the download URL and starts a
 * DownloaderAsync on that URL using GameVersionChecker's shared activity.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.DialogInterface;

import com.solvimex.sdkkit.framework.channel.tools.DownloaderAsync;
import com.solvimex.sdkkit.framework.util.HLog;

final class DownloadClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * URL handed to the downloader when the button is tapped.
   */
  private final String downloadUrl;
  
  DownloadClickListener(UpdateDialogRunnable owner, String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    HLog.i("GameVersionChecker", "Download url:" + this.downloadUrl);
    new DownloaderAsync(GameVersionChecker.activity).execute(this.downloadUrl);
  }
}
