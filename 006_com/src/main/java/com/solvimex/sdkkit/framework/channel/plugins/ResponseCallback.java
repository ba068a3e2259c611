/*
 * Receives the user's choice from ChannelPopup, with the popup type given as requestCode.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

public interface ResponseCallback
{
  public void onPositiveClick(SDKKitResponse response, int requestCode);
  
  public void onNegativeClick(SDKKitResponse response, int requestCode);
}
