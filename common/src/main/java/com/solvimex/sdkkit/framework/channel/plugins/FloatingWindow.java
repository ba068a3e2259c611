/*
 * A small draggable system-alert overlay view, drawn with an image from the app assets. The
 * constructor prepares an 80 by 80 non-focusable window at the top left. setAttached adds the view
 * to the window manager or removes it, and touch events move it by rewriting the layout position.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvimex.sdkkit.framework.channel.tools.AssetsHelper;

public final class FloatingWindow extends View{

	private WindowManager windowManager; 
	private WindowManager.LayoutParams layoutParams; 

	private float downX; 
	private float downY; 
	private float rawX; 
	private float rawY; 

	private Context context;
	/**
	 * Set when the view is added; it guards removal so that a view never added is not removed.
	 */
	boolean attached = false;
	
	public FloatingWindow(Context context) {
		super(context);
		/**
		 * 为context赋值 
		 */
		this.context = context;
		/**
		 * 创建窗口布局参数 
		 */
		layoutParams = new WindowManager.LayoutParams();
		/**
		 * 设置window type 
		 */
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		/**
		 * 设置图片格式，效果为背景透明 
		 */
		layoutParams.format = PixelFormat.RGBA_8888;
		/**
		 * 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作） 
		 */
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		/**
		 * 接收浮动窗口之外的触摸事件 
		 */
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		/**
		 * 允许浮动窗口超出屏幕范围 
		 */
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

		layoutParams.alpha = 1.0f;
		/**
		 * 调整悬浮窗口至左上角 
		 */
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		// 设置悬浮窗口的长宽
		layoutParams.width =80  ;
		layoutParams.height = 80;

		setBackgroundDrawable(AssetsHelper.getImageFromAssets(context));

		// Application-context window manager, used to add, update and remove the view.
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		// Raw screen coordinates; the y value is shifted up by 25 pixels before use.
		rawY = event.getRawY() - 25;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touch offset inside the view, kept so the view does not jump under the finger
				// while it is dragged.
				downX = event.getX();
				downY = event.getY();
				Toast.makeText(context, "别点我，请无视我", Toast.LENGTH_SHORT).show();
				break;
			case MotionEvent.ACTION_MOVE:
				updatePosition();
				break;
			case MotionEvent.ACTION_UP:
				updatePosition();
				downX = downY = 0.0F;
				break;
		}
		// Consumes every touch, so the rest of the drag sequence keeps reaching this view.
		return true;
	}
	/**
	 * 更新位置 
	 */
	private void updatePosition() {
		/**
		 * 更新浮动窗口位置参数 
		 */
		layoutParams.x = (int) (rawX - downX);
		layoutParams.y = (int) (rawY - downY);
		// Positions at or below zero on either axis are not applied. For example, raw x 50 minus
		// offset 60 gives -10, and the window is not laid out again.
		if(layoutParams.x > 0 && layoutParams.y > 0)
		{
			windowManager.updateViewLayout(this, layoutParams); // 刷新显示
		}
	}

	public void setAttached(boolean attach)
	{
		try{
			if(attach)
			{
				attached = true;
				windowManager.addView(this, layoutParams); // 添加到窗口
			}else{
				if(!attached)return;
				windowManager.removeView(this);
			}
		}catch (Exception e) {
			// Failures from adding or removing the view are printed and otherwise ignored.
			System.out.println("hjrFloatWindow:" + e.getMessage());
		}
	}
}
