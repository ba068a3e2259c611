package com.velvevo.sdk.standard;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * Receives the channel core's results. The code tells the request: 0 init, 1 login, 3 logout,
 * 6 pay, 7 user centre, 8 exit, 16 order query.
 */
public interface SDKKitCallback {

    public void onResponse(SDKKitResponse response, int code);

    public void onFailure(SDKKitResponse response, int code);
}
