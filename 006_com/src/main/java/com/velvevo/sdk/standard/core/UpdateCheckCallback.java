/*
 * Handles the version-check reply that init sends and decides whether init goes on. When the
 * result is 0 and latest_version differs from the version string built into this code, a dialog
 * names the newer version and no init request is sent from here; its button is handled by
 * UpdateDialogListener. Every other case, errors included, sends the init request with
 * InitCallback.
 */
package com.velvevo.sdk.standard.core;

import android.app.AlertDialog;

import org.json.JSONObject;

final class UpdateCheckCallback implements com.solvimex.sdkkit.framework.channel.http.RequestCallback {

    final SDKKitCore core;

    UpdateCheckCallback(SDKKitCore core) {
        this.core = core;
    }

    @Override
    public final void onResult(JSONObject response) {
        try {
            // A reply without info, like one lacking its other fields (see the catch), does not
            // block init.
            if (response != null && response.optJSONObject("info") != null) {
                if (response.getJSONObject("info").getInt("result") == 0) {
                    String latestVersion = response.getJSONObject("data").getString("latest_version");
                    // The comparison is exact string equality, so any other value, for example an
                    // empty latest_version, shows the dialog.
                    if (!"2.0.2".equals(latestVersion)) {
                        // setCancelable(false) stops back presses and outside touches from closing
                        // the dialog, so the user must press its button.
                        new AlertDialog.Builder(core.activity)
                                .setTitle("SDK新版本提示")
                                .setCancelable(false)
                                .setMessage("\n发现新版本："+latestVersion+"\n请前往http://www.gamesdk.example下载\n")
                                .setNegativeButton("确定", new UpdateDialogListener(this))
                                .show();
                    } else {
                        core.requestSender.sendRequest(com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.tmpUserPath, new InitCallback(core));
                    }
                } else {
                    core.requestSender.sendRequest(com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.tmpUserPath, new InitCallback(core));
                }
            } else {
                core.requestSender.sendRequest(com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.tmpUserPath, new InitCallback(core));
            }
        } catch (Exception e) {
            // Any exception, such as a missing data object, falls back to the same init request,
            // so a malformed reply never stops init.
            e.printStackTrace();
            core.requestSender.sendRequest(com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.tmpUserPath, new InitCallback(core));
        }
    }
}
