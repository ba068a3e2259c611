/*
 * Watches the downloads content for the owner's download. The first time the download's total size
 * is known, it checks that size against free external storage. If space is short, it sends a
 * message to the owner's handler and removes the download and its saved preference keys. Otherwise
 * it saves the size in preferences.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvimex.sdkkit.framework.util.PrefsStore;

final class DownloadProgressObserver extends ContentObserver {
	final GameDownloader owner;

	public DownloadProgressObserver(GameDownloader owner, Handler handler) {
		super(null);
		this.owner = owner;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(this.owner.downloadId);
		Cursor c = this.owner.downloadManager.query(query);

		while (c.moveToNext()) {
			// Once targetFileSize is no longer -1 the check has already run, so later change
			// events do nothing.
			if (this.owner.targetFileSize != -1) {
				break;
			}
			long targetSize = c.getLong(c
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			// A total of -1 means the size is not known yet, so the row is skipped and a later
			// change event tries again.
			if (targetSize == -1) {
				continue;
			}
			Log.i("MyDownloadManager",
					"targetFileSize#" + this.owner.targetFileSize);
			this.owner.targetFileSize = targetSize;

			if (GameDownloader.getAvailableSpace() < this.owner.targetFileSize) {
				Message msg = new Message();
				// getAvailableSpace returns 0 when external storage is not mounted, and that case
				// picks the no-card text.
				msg.obj = GameDownloader.getAvailableSpace() == 0 ? "未发现sd卡！"
						: "sd卡空间不足，无法下载";
				this.owner.handler.sendMessage(msg);

				this.owner.downloadManager
						.remove(Long.valueOf(PrefsStore.getString(
								this.owner.context,
								"downloadmanager_references")));
				PrefsStore.remove(this.owner.context,
						"downloadmanager_references");
				PrefsStore.remove(this.owner.context,
						"forceupdate_download_flag");
			} else {
				PrefsStore.putString(this.owner.context,
						"download_target_total_size",
						String.valueOf(this.owner.targetFileSize));
			}
			c.close();
			break;
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}
}
