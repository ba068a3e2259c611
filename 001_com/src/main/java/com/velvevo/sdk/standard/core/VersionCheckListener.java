package com.velvevo.sdk.standard.core;

import android.app.AlertDialog;

import com.solvimex.sdkkit.framework.channel.net.ResponseListener;

import org.json.JSONObject;

/**
 * A null response or a non-zero result still goes on to sdkInit. A newer server version shows a
 * dialog that cannot be cancelled, and its only button closes the activity. A parse failure is
 * printed and also goes on to sdkInit.
 */
final class VersionCheckListener implements ResponseListener {
	final SDKKitCore core;

	VersionCheckListener(SDKKitCore core) {
		this.core = core;
	}

	@Override
	public void onResponse(JSONObject r) {
		try {
			if (r == null
					|| r.getJSONObject("info") == null
					|| r.getJSONObject("info").getInt("result") != 0) {
				core.sdkInit();
			} else {
				String latestVersion = r.getJSONObject("data").getString(
						"latest_version");
				if (core.hasLastVersion(latestVersion)) {
					core.sdkInit();
					return;
				} else {
					new AlertDialog.Builder(core.activity)
							.setTitle("SDK新版本提示")
							.setCancelable(false)
							.setMessage(
									"\n发现新版本：" + latestVersion
											+ "\n请前往http://www.sdk-portal.example下载\n")
							.setNegativeButton("确定",
									new VersionDialogListener(this)).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			core.sdkInit();
		}
	}
}
