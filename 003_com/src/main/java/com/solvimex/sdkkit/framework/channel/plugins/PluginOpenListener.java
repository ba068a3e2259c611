/*
 * Click handler that closes the plugin view and opens it again through PluginViewUtil, both with
 * the context given at construction.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.view.View;

final class PluginOpenListener implements View.OnClickListener {

    private final Context context;
    final PluginPanel panel;
    
    PluginOpenListener(PluginPanel panel,final Context context) {
    	this.panel = panel;
        this.context = context;
    }

    public final void onClick(final View v) {
	    PluginViewUtil.close(this.context);
	    PluginViewUtil.open(this.context);
    }
}
