/*
 * Builds the float's menu as a LinearLayout of three buttons, added in that order, each with a
 * listener holding this panel and the context it was built with.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The float's open menu: user centre, back (to the small float) and logout.
 */
public final class PluginPanel extends LinearLayout {

	public PluginPanel(Context context) {
		super(context);
		addButton("用户中心", new UserCenterClickListener(this, context));
		addButton("返回", new PluginOpenListener(this, context));
		addButton("注销", new LogoutClickListener(this, context));
	}

	private void addButton(String label, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		addView(button);
	}
}
