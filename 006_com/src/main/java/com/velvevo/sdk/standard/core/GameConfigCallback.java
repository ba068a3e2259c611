/*
 * Handles the game-config reply that InitCallback requests after a successful init, and decides
 * whether log capture runs. On a result of 0 it reads data.logLevel and data.uploadLog, sets
 * SDKKitCore.logEnabled only for a level above 0, and then creates and starts a LogHandler stored
 * on the core; a null reply or nonzero result clears logEnabled.
 */
package com.velvevo.sdk.standard.core;

import com.solvimex.sdkkit.framework.util.HLog;

import org.json.JSONException;
import org.json.JSONObject;

final class GameConfigCallback implements com.solvimex.sdkkit.framework.channel.http.RequestCallback {

    final SDKKitCore core;

    GameConfigCallback(SDKKitCore core) {
        this.core = core;
    }

    @Override
    public final void onResult(JSONObject response) {
        try {
            HLog.i("SDKFramewokChannel", "getGameConfig[" + response + "]");
            if (response != null && response.getJSONObject("info").getInt("result") == 0) {
                if (response.getJSONObject("info").getInt("result") != 0) {
                    return;
                }
                int level = response.getJSONObject("data").getInt("logLevel");
                // A level of 0 or below leaves logEnabled false, so no handler is created and
                // onStop skips stopCatch.
                core.logEnabled = level > 0;
                // upload is true only when uploadLog equals 0; for example, uploadLog 1 gives
                // false.
                boolean upload = response.getJSONObject("data").getInt("uploadLog") == 0;
                if (!core.logEnabled) {
                    return;
                }
                HLog.i("SDKFramewokChannel", "LogHandler[level:" + level
                        + ",upload:" + upload+"]");
                core.logHandler = com.solvimex.sdkkit.framework.channel.tools.LogHandler.newInstance(level, upload);
                core.logHandler.startCatch();
            } else {
                core.logEnabled = false;
            }
        } catch (JSONException e) {
            // A JSONException before logEnabled is set leaves it at its prior value while
            // logHandler stays null.
            e.printStackTrace();
        }
    }
}
