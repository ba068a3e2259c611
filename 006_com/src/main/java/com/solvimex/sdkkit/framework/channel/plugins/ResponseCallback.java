package com.solvimex.sdkkit.framework.channel.plugins;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

public abstract interface ResponseCallback
{
  public abstract void onPositiveClick(SDKKitResponse response, int requestCode);
  
  public abstract void onNegativeClick(SDKKitResponse response, int requestCode);
}
