/*
 * Listens for the result of channel action 16, started by SDKPushCore.startWork. A positive result
 * posts a local notification and sends the game nothing. A negative result has its status forced
 * to 1 and is reported with code 53.
 */
package com.velvevo.push.standard.core;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.plugins.ShareResultListener;

final class PushCallback implements ShareResultListener {
    private final ISDKKitCallBack callBack;
    final SDKPushCore pushCore;

    PushCallback(SDKPushCore pushCore, ISDKKitCallBack callBack) {
        this.pushCore = pushCore;
        this.callBack = callBack;
    }

    @Override
    public final void setPositiveButton(SDKKitResponse response, int requestCode) {
        pushCore.channel.hideLoading();
        pushCore.launchNotify();
    }

    @Override
    public final void setNegativeButton(SDKKitResponse response, int requestCode) {
        pushCore.channel.hideLoading();
        response.getHead().setStatus(1);
        this.callBack.onResponse(response, 53);
    }
}
