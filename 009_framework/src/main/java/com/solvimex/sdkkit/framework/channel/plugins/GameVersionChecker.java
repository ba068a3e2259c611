/*
 * Checks the server's game config before login and decides whether login may go on. Each
 * getInstance builds a new checker and sends a GET, and the reply comes back to handleResponse on
 * that checker. A newer forced build stores the download URL, shows a dialog that cannot be
 * cancelled, and holds login back. Every reply, good or bad, reports the decision to
 * KFMasterDistributer. The dialog's button then starts the download.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.channel.tools.DownloaderAsync;
import com.solvimex.sdkkit.framework.mw.router.KFMasterDistributer;
import com.solvimex.sdkkit.framework.util.HLog;

import org.json.JSONObject;

/**
 * The game-update check KFMasterDistributer starts before each login: it reads the server's game
 * config and, when a newer game build is offered (version_control 1, version above this app's
 * versionCode), prompts its download and holds the login back; otherwise the login goes on.
 */
public class GameVersionChecker implements HTTPInvokeHelper.HTTPCallBack, DialogInterface.OnClickListener {

	private static final String TAG = "GameVersionChecker";

	private final Activity activity;
	/**
	 * Set only when the update dialog is shown, and read by onClick.
	 */
	private String downloadUrl;

	private GameVersionChecker(Activity activity) {
		this.activity = activity;
	}

	public static GameVersionChecker getInstance(Activity activity) {
		GameVersionChecker checker = new GameVersionChecker(activity);
		HTTPInvokeHelper.getInstance(activity).get(HTTPInvokeHelper.URL_GAME_CONFIG, checker);
		return checker;
	}

	@Override
	public void handleResponse(JSONObject retObj) {
		// Login goes on unless a newer build is found. A null reply, a nonzero result, a missing
		// field or any other exception all leave this true.
		boolean goOn = true;
		try {
			if (retObj != null && retObj.getJSONObject("info").getInt("result") == 0) {
				JSONObject data = retObj.getJSONObject("data");
				int localVrCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				HLog.i(TAG, "serverVrCode:" + data.getInt("version") + ",localVrCode:" + localVrCode);
				// Example: version_control 1, server version 5 and local versionCode 3 show the
				// dialog and hold login. Server version 3 or version_control 0 lets login go on.
				if (data.getInt("version_control") == 1 && data.getInt("version") > localVrCode) {
					downloadUrl = data.getString("download_url");
					new AlertDialog.Builder(activity).setTitle("更新提示").setCancelable(false)
							.setMessage("更新内容：\n " + data.getString("release_note").replace("\\n", "\n"))
							.setNegativeButton("确定", this).create().show();
					goOn = false;
				}
			}
		} catch (Exception e) {
			HLog.i(TAG, "GameVersionChecker callback exception :" + e.getMessage());
		}
		// Runs once per reply, even after an exception.
		KFMasterDistributer.getDistributerInstance().gameConfigCallback(goOn);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		HLog.i(TAG, "Download url:" + downloadUrl);
		// Dismissing the dialog starts the download from the URL stored when the dialog was shown.
		new DownloaderAsync(activity).execute(downloadUrl);
	}
}
