package com.solvimex.sdkkit.framework.channel.plugins;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

public abstract interface ResponseCallback
{
  public abstract void onPositiveClick(SDKKitResponse paramSDKKitResponse, int paramInt);
  
  public abstract void onNegativeClick(SDKKitResponse paramSDKKitResponse, int paramInt);
}
