/*
 * Collapsed float view that the user can drag around the screen and tap to expand. Touch events
 * move the view's window by writing new coordinates into its layout params and passing them to the
 * WindowManager. A tap is an up event whose position has not changed since the down. It shows the
 * tip and hides this float through FloatWindowManager. setWindowParams must be called with the
 * window's params before the first drag, because moves write into them. The size of the inflated
 * inner layout is kept in static fields.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public final class FloatCloseView extends LinearLayout {
    /**
     * Width and height come from the inner layout's layout params. They are shared by all
     * instances and overwritten by each new one.
     */
    public static int floatWidth;
    public static int floatHeight;
    /**
     * Cached in a static field. A value of 0 means it has not been read yet or reading failed, and
     * in either case each call tries again.
     */
    private static int statusBarHeight;
    private float xInView; // 相对于控件的位置
    private float yInView; // 相对于控件的位置

    private float xDownInScreen; // 触摸点在屏幕上的位置
    private float yDownInScreen;

    private float xInScreen; // 移动后触摸点的位置

    private float yInScreen;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    public FloatCloseView(Context context) {
        super(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(this.getResources().getIdentifier("sdk_framework_channel_float_close", "layout",
                context.getPackageName()), this);
        View subroot = this.findViewById(this.getResources().getIdentifier("sdk_framework_channel_float_close_layout",
                "id", context.getPackageName()));
        FloatCloseView.floatWidth = subroot.getLayoutParams().width;
        FloatCloseView.floatHeight = subroot.getLayoutParams().height;

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw coordinates are measured from the screen top. Subtracting the status bar
                // height puts them in the same space as the window position.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                Log.e("FloatWindowSmallView", "ACTION_DOWN#" + "getStatusBarHeight#" + getStatusBarHeight()
                        + ",xDownInScreen#" + xDownInScreen + ",yDownInScreen#" + yDownInScreen + ",xInScreen#"
                        + xInScreen + ",yInScreen#" + yInScreen);
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                Log.e("FloatWindowSmallView", "ACTION_MOVE#" + "getStatusBarHeight#" + getStatusBarHeight()
                        + ",xInScreen#" + xInScreen + ",yInScreen#" + yInScreen);
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件
                Log.e("FloatWindowSmallView", "ACTION_UP#" + "getStatusBarHeight#" + getStatusBarHeight() + ",1#"
                        + (xDownInScreen == xInScreen) + ",2#" + (yDownInScreen == yInScreen));
                // Uses exact float equality, so any ACTION_MOVE that changed the position makes
                // the gesture a drag rather than a tap.
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                    FloatWindowManager.showTip(FloatCloseView.this.getContext());
                    FloatWindowManager.hideFloat(FloatCloseView.this.getContext());
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so the move and up events of the gesture keep coming to this
        // view.
        return true;
    }

    /**
     * 用于更新小悬浮窗的位置
     */
    private void updateViewPosition() {
        // Keeps the touch point at the same spot inside the view. For example, a down at view (20,
        // 10), then raw (150, 360) with a 50 px status bar, gives x 130 and y 310 - 10 = 300.
        windowParams.x = (int) (xInScreen - xInView);
        windowParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, windowParams);
    }

    public final void setWindowParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal dimen id by reflection, then resolves it to pixels
                // with this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                statusBarHeight = getResources().getDimensionPixelSize((Integer) field.get(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
