/*
 * Click handler that closes the plugin view, then opens the user center through SDKKitCore with an
 * empty Bundle and no callback.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvevo.sdk.standard.core.SDKKitCore;

final class UserCenterClickListener implements View.OnClickListener {
	
    private final Context context;
    final PluginPanel panel;
    
    UserCenterClickListener(final PluginPanel panel,final Context context) {
    	this.panel = panel;
        this.context = context;
    }

    
    public final void onClick(final View v) {
	    PluginViewUtil.close(this.context);
	    SDKKitCore.getInstance().userCenter(new Bundle(), null);
    }
}
