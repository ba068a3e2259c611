/*
 * Compares the latest SDK version named by the server with the version string built into this
 * code. When they differ, a dialog that cannot be cancelled names the new version, its only button
 * closes the activity, and SDKKitCore.onVersionChecked is not called. A matching version, a null
 * or rejected reply, or any exception continues through onVersionChecked.
 */
package com.velvevo.sdk.standard.core;

import android.app.AlertDialog;

import com.solvimex.sdkkit.framework.channel.http.JsonCallback;

import org.json.JSONObject;

final class VersionCheckCallback implements JsonCallback {
	
	final SDKKitCore core;
	
	VersionCheckCallback(SDKKitCore core){
		this.core = core;
	}
	
	@Override
	public final void onResult(JSONObject result) {
		try {
			if (result == null || result.getJSONObject("info") == null
					|| result.getJSONObject("info").getInt("result") != 0) {
				SDKKitCore.onVersionChecked(core);
				return;
			}
			// if version is not equal to local sdk version
			// then display update message
			String version = result.getJSONObject("data").getString("latest_version");
			if(!"2.0.3".equals(version))//if != then update
				new AlertDialog.Builder(core.activity)
				.setTitle("SDK新版本提示")
				.setCancelable(false)
				.setMessage(
						"\n发现新版本："
						+ version
						+"\n请前往http://www.sdk-download.example下载\n"
						).setNegativeButton("确定", new VersionDialogClickListener(this)).show();
			else SDKKitCore.onVersionChecked(core);
		} catch (Exception e) {
			e.printStackTrace();
			SDKKitCore.onVersionChecked(core);
		}
	}
}
