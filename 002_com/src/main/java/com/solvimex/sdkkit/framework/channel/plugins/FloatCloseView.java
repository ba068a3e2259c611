/*
 * A small floating view that the user can drag around the screen and tap to open the user-center
 * float. FloatWindows builds it, hands it the WindowManager.LayoutParams it adds the view with,
 * and onTouchEvent moves the window by changing that same object's x and y and calling
 * updateViewLayout. A touch counts as a tap only when the finger lifts exactly where it went down,
 * and a tap makes FloatWindows swap this view for the user-center float.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

@SuppressLint("ViewConstructor")
public final class FloatCloseView extends LinearLayout {

    /**
     * 小浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 小浮窗的高度
     */
    public static int viewHeight;

    /**
     * 系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小浮窗的参数
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小浮窗的View上的纵坐标的值
     */
    private float yInView;


    /**
     * The inflated layout's declared width and height are copied into the static fields, which
     * FloatWindows reads right after construction to size the window.
     */
    @SuppressLint("ClickableViewAccessibility")
    public FloatCloseView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(getResources().getIdentifier("kuaifa_framework_channel_float_close", "layout", context.getPackageName()), this);
        View view = findViewById(getResources().getIdentifier("kuaifa_framework_channel_float_close_layout", "id", context.getPackageName()));
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
    }

    /**
     * Returning true for every event keeps the gesture's move and up events coming to this view.
     * Example: down at raw (300, 500) with touch offset (20, 30) and a 60-pixel status bar, then a
     * move to raw (400, 700): the window goes to x = 400 - 20 = 380 and y = 640 - 30 = 610.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候更新小浮窗的位置
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 小浮窗的top坐标需要减去状态栏高度
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                    openUserCenterFloat();
                }
                break;
        }
        return true;
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params 小悬浮窗的参数
     */
    public void setLayoutParams(WindowManager.LayoutParams params) {
        // Only stores the params; they must be set before the first move, because
        // updateViewPosition writes into them.
        layoutParams = params;
    }


    /**
     * 更新小浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        layoutParams.x = (int) (xInScreen - xInView);
        layoutParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, layoutParams);
    }


    /**
     * 打开大窗口，同时关闭小窗口。
     */
    private void openUserCenterFloat() {
        FloatWindows.showUserCenterFloat(getContext());
        FloatWindows.hideCloseFloat(getContext());
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The height is read by reflection from the platform's internal dimension resources and
        // cached in a static field; if the lookup fails, it stays 0 and is retried on the next
        // call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
