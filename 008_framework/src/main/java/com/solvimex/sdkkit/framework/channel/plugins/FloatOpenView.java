/*
 * Expanded float panel. It inflates its layout by resource name and stores the inner layout's size
 * in static fields. It wires the user center, back and logout buttons to click listeners that are
 * given the same context.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class FloatOpenView extends LinearLayout {
    /**
     * Looks up a resource id by name and type in the context's package. getIdentifier yields 0
     * when no such resource exists.
     */
    private int getResourceId(Context context, String type, String name) {
        return this.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int floatWidth;
    public static int floatHeight;

    public FloatOpenView(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(this.getResourceId(context, "layout", "sdk_framework_channel_float_open"), this);

        View layout = this.findViewById(this.getResourceId(context, "id", "sdk_framework_channel_float_open_layout"));
        // These fields are static, so other code sees the size from the most recently built panel.
        FloatOpenView.floatWidth = layout.getLayoutParams().width;
        FloatOpenView.floatHeight = layout.getLayoutParams().height;

        Button userCenter = (Button) this.findViewById(this.getResourceId(context, "id",
                "sdk_framework_channel_float_usercenter"));
        Button backBtn = (Button) this.findViewById(this.getResourceId(context, "id",
                "sdk_framework_channel_float_back"));
        Button logoutBtn = (Button) this.findViewById(this.getResourceId(context, "id",
                "sdk_framework_channel_float_logout"));

        userCenter.setOnClickListener(new UserCenterClickListener(this, context));
        backBtn.setOnClickListener(new BackClickListener(this, context));
        logoutBtn.setOnClickListener(new LogoutClickListener(this, context));
    }
}
