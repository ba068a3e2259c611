/*
 * The user-center float's content. It inflates its layout and publishes the layout's declared size
 * through the static fields, which FloatWindows uses to size and centre the window. It also wires
 * its two buttons, one to open the SDK user center and one to collapse back to the small float.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

@SuppressLint("ViewConstructor") public final class FloatUserCenterView extends LinearLayout {
	/** 用户中心区域宽高*/
	public static int viewWidth;
	public static int viewHeight;

	
	@SuppressLint("ClickableViewAccessibility") public FloatUserCenterView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(getResourceId(context,"layout", "kuaifa_framework_channel_float_open"), this);
		View view = findViewById(getResourceId(context, "id", "kuaifa_framework_channel_float_open_layout"));
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		Button usercenter=(Button)findViewById(getResourceId(context,"id", "kuaifa_framework_channel_float_usercenter"));
		Button closefloat=(Button)findViewById(getResourceId(context,"id", "kuaifa_framework_channel_float_back"));
		usercenter.setOnClickListener(new UserCenterClickListener(this, context));
		closefloat.setOnClickListener(new CloseClickListener(this, context));
	}
	
	/**
	 * Takes the type before the name, the reverse of getIdentifier's order.
	 */
	private int getResourceId(Context context,String defType,  String name){
		return getResources().getIdentifier(name, defType, context.getPackageName());
	}
}
