/*
 * Receives SDK results together with the request code of the operation that produced them.
 */
package com.velvevo.sdk.standard;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

public interface SDKKitCallback {
    public void onResult(SDKKitResponse resultData, int requestCode);
    public void onFailure(SDKKitResponse resultData, int requestCode);
}
