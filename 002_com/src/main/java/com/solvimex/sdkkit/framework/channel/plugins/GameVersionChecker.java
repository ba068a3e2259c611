/*
 * Checks on startup whether a newer app version is published and, if so, shows an update prompt.
 * The first getInstance call stores the activity and sends the config request. handleTask receives
 * the reply, decrypts it to JSON and compares the server's version with the local version code. A
 * newer server version posts UpdatePromptTask to the UI thread, and that task uses the stored
 * activity for its dialog and download.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;

import com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper;
import com.solvimex.sdkkit.framework.channel.device.AppVersion;
import com.solvimex.sdkkit.framework.task.Task;
import com.solvimex.sdkkit.framework.task.TaskListener;
import com.solvimex.sdkkit.framework.util.HLog;

import org.json.JSONObject;

/**
 * Description :版本检测功能实现
 */
public class GameVersionChecker implements TaskListener {

    static Activity activity;
    static GameVersionChecker instance;

    static HttpInvokeHelper httpHelper;

    /**
     * Describe : 初始化操作,获取当前Activity
     */
    public static GameVersionChecker getInstance(Activity context) {
        // Only the first call creates the checker and sends the request; later calls return it and
        // keep the first activity.
        if (instance == null) {
            instance = new GameVersionChecker(context);
        }
        return instance;
    }

    /**
     * Describe : 初始化方法
     */
    private GameVersionChecker(Activity context) {
        activity = context;
        httpHelper = HttpInvokeHelper.getInstance(context);
        // 版本检测请求,结果在handleTask
        httpHelper.sendTask(HttpInvokeHelper.initConfigPath, null, this);
    }


    @Override
    public final void handleTask(int type, Task task) {
        // Failed, cancelled or missing tasks are only logged, and no prompt is shown.
        if (task == null || task.isFailed() || task.isCanceled()) {
            HLog.i("GameVersionChecker", "The handleTask : task == null || task.isFailed() || task.isCanceled()");
            return;
        }
        switch (type) {
            case 1:
                // 版本检测请求的结果
                if (task.getResult() instanceof byte[]) {
                    // Decoded with the platform default charset.
                    String callbackStr = new String((byte[]) task.getResult());
                    JSONObject json = HttpInvokeHelper.decryptToJson(callbackStr);
                    try {
                        // A prompt needs info.result 0, data.version_control 1 and a larger server
                        // version: server version 12 against local 11 prompts, while 11 against 11
                        // does nothing. A missing key throws JSONException, which is logged below.
                        if (json != null && json.getJSONObject("info").getInt("result") == 0) {
                            if (json.getJSONObject("info").getInt("result") != 0) {
                                return;
                            }
                            int version_control = json.getJSONObject("data").getInt("version_control");
                            if (1 != version_control) {
                                return;
                            }
                            int serverVrCode = json.getJSONObject("data").getInt("version");
                            int localVrCode = AppVersion.getVersionCode(activity);
                            HLog.i("GameVersionChecker", "serverVrCode:" + serverVrCode + ",localVrCode:" + localVrCode);
                            if (serverVrCode > localVrCode) {
                                String info = json.getJSONObject("data").getString("release_note");
                                String downloadUrl = json.getJSONObject("data").getString("download_url");
                                activity.runOnUiThread(new UpdatePromptTask(this, info, downloadUrl));
                            }
                        }
                    } catch (Exception e) {
                        HLog.i("GameVersionChecker", "GameVersionChecker callback exception :" + e.getMessage());
                        return;
                    }
                }
                break;
        }

    }
}
