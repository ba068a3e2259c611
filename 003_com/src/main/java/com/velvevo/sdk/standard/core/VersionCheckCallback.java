package com.velvevo.sdk.standard.core;

import android.app.AlertDialog;

import com.solvimex.sdkkit.framework.channel.http.HttpCallback;

import org.json.JSONObject;

/**
 * The SDK-version gate: a failed call or refusal, or a server version not above this SDK's, goes
 * on to init; a newer version shows a dialog that cannot be cancelled, whose button closes the
 * game's Activity.
 */
final class VersionCheckCallback implements HttpCallback {
	final SDKKitCore core;

	VersionCheckCallback(SDKKitCore core) {
		this.core = core;
	}

	@Override
	public void onResult(JSONObject result) {
		try {
			if (result == null || result.getJSONObject("info").getInt("result") != 0) {
				core.sdkInit();
				return;
			}
			String version = result.getJSONObject("data").getString("latest_version");
			if (core.hasLastVersion(version)) {
				core.sdkInit();
				return;
			}
			new AlertDialog.Builder(core.activity).setTitle("SDK新版本提示").setCancelable(false)
					.setMessage("\n发现新版本：" + version + "\n请更新SDK\n")
					.setNegativeButton("确定", (dialog, which) -> {
						dialog.dismiss();
						core.activity.finish();
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
