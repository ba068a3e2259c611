/*
 * Downloads an update APK in the background, shows percentage progress in a horizontal dialog and
 * opens the system installer when the file is complete. execute takes the URL as its first
 * argument. doInBackground writes the file under apkDir and on success calls the DownloadCallback
 * before starting the installer, while errors go to onError with a message. apkDir and apkFileName
 * are static and shared with SDKLauncher, which later finds or deletes the same file. apkDir is
 * replaced by the app's files directory when external storage is not mounted.
 */
package com.solvimex.sdkkit.framework.channel.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.solvimex.sdkkit.framework.util.HLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader extends AsyncTask<String, String, String> {

	public ApkDownloader(Activity activity, DownloadCallback callback) {
		this.activity = activity;
		this.callback = callback;
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setMessage("正在为您更新下载...");
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
	}

	private ProgressDialog progressDialog;
	private DownloadCallback callback;
	private Activity activity;
	private int contentLength = 0;
	public static String apkFileName = "kfmaster_update_package.apk";
	public static String apkDir = Environment.getExternalStorageDirectory()
			+ "/kfmaster/apks";

	ApkDownloader() {
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (progressDialog != null) {
			progressDialog.show();
		}
		HLog.i("DownloaderAsync", "onPreExecute");
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		HLog.i("DownloaderAsync", "onCancelled");

	}

	private String downloadApk(String... url) {
		try {

			// Only the first argument is used, with surrounding spaces trimmed.
			URL downloadUrl = new URL(url[0].trim());
			HttpURLConnection conn = (HttpURLConnection) downloadUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			// The reported length drives the percentage; HttpURLConnection gives -1 when the
			// server sends no length.
			contentLength = conn.getContentLength();
			boolean sdcardAvailable = android.os.Environment
					.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED);
			OutputStream os = null;
			if (sdcardAvailable) {
				File dirFile = new File(apkDir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = new File(apkDir + "/" + apkFileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				os = new FileOutputStream(file);
			} else {
				// Repointing apkDir makes the installer URI below and SDKLauncher's file lookup
				// use the internal location.
				apkDir = activity.getApplicationContext().getFilesDir().getPath();
				// world-readable files are refused from API 24 (SecurityException)
				os = activity.getApplicationContext().openFileOutput(apkFileName,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
			}

			InputStream is = conn.getInputStream();
			byte buf[] = new byte[1024];
			long currentSize = 0;
			do {
				int numread = is.read(buf);
				// read returns -1 at the end of the stream, which ends the loop.
				if (numread <= 0) {
					break;
				}
				currentSize += numread;
				// Percent of bytes received so far: 524288 of 2097152 bytes gives 25. It is sent
				// as text and parsed back in onProgressUpdate.
				this.publishProgress(((int) (currentSize * 100 / contentLength))
						+ "");
				os.write(buf, 0, numread);
			} while (true);
			os.flush();
			if (os != null) {
				os.close();
			}
			is.close();
			conn.disconnect();
			// onSuccess runs before the installer starts, so download_finish is already stored if
			// the app restarts during the install.
			this.callback.onSuccess();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(apkDir, apkFileName)),
					"application/vnd.android.package-archive");
			this.activity.startActivity(intent);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			this.callback.onError("下载地址配置错误,无法找到下载文件");
		} catch (Exception e) {
			e.printStackTrace();
			this.callback.onError("下载失败#" + e.getMessage());
		}
		return null;
	}

	/**
	 * Runs on the UI thread after every outcome, so the dialog is dismissed even when the download
	 * failed.
	 */
	protected final void onPostExecute(String result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		HLog.i("DownloaderAsync", "onPostExecute");
	}

	@Override
	protected final String doInBackground(String... params) {
		return downloadApk(params);
	}

	@Override
	protected final void onProgressUpdate(String... params) {
		super.onProgressUpdate(params);
		HLog.i(
				"DownloaderAsync",
				"onProgressUpdate:"
						+ params[0]);
		progressDialog.setProgress(Integer.valueOf(params[0]));
	}
}
