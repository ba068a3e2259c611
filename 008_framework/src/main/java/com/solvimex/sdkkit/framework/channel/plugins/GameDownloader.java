/*
 * Downloads a game APK with the system DownloadManager and keeps the download's state in
 * preferences. Callers chain initDownloadManager and setHandler before startDownload.
 * startDownload uses the manager, and the size observer it registers posts to the handler. The
 * download id, file name and size keys in PrefsStore let a later call find and remove an
 * unfinished task. getAvailableSpace reports free external storage in bytes.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.solvimex.sdkkit.framework.util.PrefsStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GameDownloader {
    DownloadManager downloadManager = null;
    Context context = null;
    Handler handler = null;
    /**
     * Id returned by enqueue; the observer filters its queries by it.
     */
    long downloadId;
    /**
     * Stays -1 until the observer reads the total size, after which the observer stops checking.
     */
    long targetFileSize = -1;
    private final static Uri downloadsUri = Uri.parse("content://downloads/my_downloads");

    /**
     * Static, so it holds the file name of the latest download started in this process.
     */
    public static String fileName = "";

    GameDownloader(Context context) {
        this.context = context;
    }

    final GameDownloader initDownloadManager() {
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        return this;
    }

    final GameDownloader setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    final void startDownload(final String url) {
        // 若有未完成的下载任务建立，先删除未完成任务
        if (PrefsStore.contains(this.context, "downloadmanager_references")) {
            // The saved id is a string, so it is parsed back to a long before remove.
            downloadManager.remove(Long.valueOf(PrefsStore.getString(this.context, "downloadmanager_references")));
            PrefsStore.remove(this.context, "downloadmanager_references");
            Log.i("MyDownloadManager", "Found donwload task that unfinish");
        }
        // A timestamp to the second keeps names distinct. The newGame_ prefix is what the cleanup
        // loop below matches.
        fileName = "newGame_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".apk";
        File downloadPath = new File(DownloadManagerReceiver.downloadDir);
        downloadPath.mkdirs();
        for (File file : downloadPath.listFiles()) {
            String fname = file.getName();
            if (fname.startsWith("newGame_")) {
                file.delete();
            }
        }
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // 设置下载显示标题
        request.setTitle("请稍后");
        // 设置描述
        request.setDescription("正在为您下载新的游戏包..");
        // 在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        // 设置下载后文件存放的位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        downloadId = downloadManager.enqueue(request);

        this.context.getContentResolver().registerContentObserver(downloadsUri, true,
                new DownloadProgressObserver(this, null));
        // Clears any stale size so that only the new download's size gets saved.
        PrefsStore.remove(this.context, "download_target_total_size");
        PrefsStore.putString(this.context, "forceupdate_download_flag", fileName);
        PrefsStore.putString(this.context, "downloadmanager_references", String.valueOf(downloadId));
    }

    /**
     * 获取sd卡剩余容量
     *
     * @return availSpace 返回0表示没有sd卡
     */
    public static long getAvailableSpace() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return 0;
        }

        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        // Free bytes are available blocks times block size. For example, 1,000 blocks of 4,096
        // bytes give 4,096,000 bytes.
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        long availSpace = availCount * blockSize;
        Log.i("MyDownloadManager", "availSpace#" + availSpace);
        return availSpace;
    }
}
