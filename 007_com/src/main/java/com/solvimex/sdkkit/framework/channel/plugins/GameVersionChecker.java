/*
 * getInstance reuses one checker, rebinds it to the given activity, and starts a GET of the game
 * config on every call. The reply yields one boolean for KFMasterDistributer.gameConfigCallback.
 * The boolean is false only when the offer dialog was shown, and true for a null reply or any
 * parse failure. The dialog's only button starts DownloaderAsync on the download URL.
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
 * The game-update check the router runs before each login: it asks the server's game config and,
 * when a newer game build is flagged (version_control 1, version above this app's versionCode),
 * offers it for download and holds the login back; otherwise the login goes on.
 */
public class GameVersionChecker {

	private static final String TAG = "GameVersionChecker";

	/**
	 * A package-private static, so every caller shares it. The activity field is replaced on each
	 * getInstance call.
	 */
	static GameVersionChecker instance;
	private Activity activity;

	public static GameVersionChecker getInstance(Activity activity) {
		if (instance == null) {
			instance = new GameVersionChecker();
		}
		instance.activity = activity;
		instance.beginCheck();
		return instance;
	}

	private void beginCheck() {
		HTTPInvokeHelper.getInstance(activity).get(HTTPInvokeHelper.URL_GAME_CONFIG,
				new HTTPInvokeHelper.HTTPCallBack() {

					@Override
					public void handleResponse(JSONObject retObj) {
						boolean goOn = true;
						try {
							// Only result 0 is read further. Any other result, a missing key, or a
							// null reply leaves goOn true.
							if (retObj != null && retObj.getJSONObject("info").getInt("result") == 0) {
								JSONObject data = retObj.getJSONObject("data");
								int serverVrCode = data.getInt("version");
								int localVrCode = activity.getPackageManager()
										.getPackageInfo(activity.getPackageName(), 0).versionCode;
								HLog.i(TAG, "serverVrCode:" + serverVrCode + ",localVrCode:" + localVrCode);
								// For example, server version 2 against versionCode 1 with
								// version_control 1 shows the offer. Version 2 against versionCode
								// 2 does not.
								if (data.getInt("version_control") == 1 && serverVrCode > localVrCode) {
									showNewVersionDialog(data.getString("release_note"), data.getString("download_url"));
									goOn = false;
								}
							}
						} catch (Exception e) {
							HLog.i(TAG, "GameVersionChecker callback exception :" + e.getMessage());
						}
						// Reached on every path through handleResponse, after the try and catch,
						// so the distributer gets an answer whether the reply parsed or not.
						KFMasterDistributer.getDistributerInstance().gameConfigCallback(goOn);
					}
				});
	}

	private void showNewVersionDialog(String releaseNote, final String downloadUrl) {
		// The dialog can't be cancelled, so its button is the only way out. Literal backslash-n
		// pairs in the release note become line breaks.
		new AlertDialog.Builder(activity).setTitle("更新提示").setCancelable(false)
				.setMessage("更新内容：\n " + releaseNote.replace("\\n", "\n"))
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HLog.i(TAG, "Download url:" + downloadUrl);
						new DownloaderAsync(activity).execute(downloadUrl);
					}
				}).create().show();
	}
}
