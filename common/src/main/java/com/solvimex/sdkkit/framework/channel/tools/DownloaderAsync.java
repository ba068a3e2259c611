/*
 * Downloads an APK from a URL on a background thread while a horizontal percent progress dialog is
 * shown, then opens the system package installer on the saved file. The file goes to a fixed name
 * under external storage when that is mounted, otherwise to app-private files. doInBackground
 * returns null on success or a message on failure, and onPostExecute shows that message as a
 * toast.
 */
package com.solvimex.sdkkit.framework.channel.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.solvimex.sdkkit.framework.util.HLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 标题: DownloaderAsync
 * <p>
 * 描述: 渠道中心升级检查器 异步下载器
 * </p>
 * 
 */
public class DownloaderAsync extends AsyncTask<String, String, String> {

	private static final String TAG = "HJRFramewokChannel";

	private ProgressDialog mProgressDialog;

	private Context mContext;

	/**
	 * Fixed name, so each download overwrites the previous file.
	 */
	private String apkFileName = "kfmaster_update_package.apk";

	/**
	 * Set in doInBackground to the folder the file was written to, and read by launchInstall to
	 * rebuild the file path.
	 */
	private String apkPath = "";

	/**
	 * Taken from the Content-Length header; it is -1 when the server sends none.
	 */
	private int pkgSize = 0;

	/**
	 * Leaves the context and the dialog null.
	 */
	DownloaderAsync() {
	}

	public DownloaderAsync(Context context) {
		mContext = context;

		initProgressDialog();
	}

	protected void onPreExecute() {
		super.onPreExecute();

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}

		HLog.i(TAG, "onPreExecute");
	}

	protected void onPostExecute(String result) {

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// a failed download ends with its message
		if (result != null) {
			Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
		}

		HLog.i(TAG, "onPostExecute");
	}

	/**
	 * values[0] is a whole percent as text, matching the dialog's max of 100.
	 */
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		HLog.i(TAG, "onProgressUpdate:" + values[0]);

		mProgressDialog.setProgress(Integer.valueOf(values[0]));
	}

	protected void onCancelled() {
		super.onCancelled();

		HLog.i(TAG, "onCancelled");
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			// params[0] is the download URL; surrounding spaces are trimmed.
			URL url = new URL(params[0].trim());

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			pkgSize = conn.getContentLength();

			FileOutputStream fos = null;
			if (DownloaderAsync.existSDCard()) {
				apkPath = Environment.getExternalStorageDirectory()
						+ "/kfmaster/apks";

				File apkDir = new File(apkPath);
				if (!apkDir.exists()) {
					apkDir.mkdirs();
				}

				File apkFile = new File(apkPath + "/" + apkFileName);
				if (!apkFile.exists()) {
					apkFile.createNewFile();
				}

				// FileOutputStream truncates an existing file, so no bytes from an older download
				// remain.
				fos = new FileOutputStream(apkFile);

			} else {
				// world-readable files are refused from API 24 (SecurityException)
				fos = mContext.getApplicationContext().openFileOutput(apkFileName,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
				apkPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath();
			}

			InputStream is = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			long readSize = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = is.read(buffer)) > 0) {
				readSize += len;
				// progress is only known when the server sends a content length
				if (pkgSize > 0) {
					// The long multiplication keeps readSize*100 from overflowing int on large
					// files; 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
					publishProgress(new String[] { String.valueOf((int) ((readSize * 100) / pkgSize)) });
				}
				fos.write(buffer, 0, len);
			}
			fos.flush();

			if (fos != null) {
				fos.close();
			}
			is.close();
			conn.disconnect();

			// Runs on the background thread after the streams are closed, so the installer only
			// sees a complete file.
			launchInstall();

		} catch (Exception e) {
			e.printStackTrace();
			// The text shown to the user is a fixed prefix followed by the exception message.
			return "下载失败#" + e.getMessage();
		}

		return null;
	}

	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("正在为您下载...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
	}

	private void launchInstall() {

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Same directory and name that the download was written to.
		Uri uri = Uri.fromFile(new File(apkPath, apkFileName));

		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);

	}

	/**
	 * 是否存在SD卡
	 */
	public static boolean existSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 存在SD卡
			return true;
		} else {
			// 不存在SD卡
			return false;
		}
	}

}
