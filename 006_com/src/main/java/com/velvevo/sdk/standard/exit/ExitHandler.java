/*
 * Shows the SDK's exit dialog and relays its answer to the given SDKKitCallback. Each call builds
 * a new adapter and keeps no state.
 */
package com.velvevo.sdk.standard.exit;

import android.app.Activity;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.SDKKitCallback;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.utils.DialogUtil;

/**
 * The exit confirmation: the SDK's exit dialog, whose answer (code 8) goes to the core's callback.
 */
public final class ExitHandler {

    public static void exitGame(Activity activity, final SDKKitCallback callback) {
        DialogUtil.showExitDialog(activity, new ISDKKitCallBack() {
            @Override
            public void onResponse(SDKKitResponse resp, int callbackCode) {
                callback.onResponse(resp, callbackCode);
            }

            @Override
            public void onError(SDKKitResponse resp, int errorCode) {
                // The error path maps onto SDKKitCallback's onFailure, with resp and errorCode
                // passed through as given.
                callback.onFailure(resp, errorCode);
            }
        });
    }
}
