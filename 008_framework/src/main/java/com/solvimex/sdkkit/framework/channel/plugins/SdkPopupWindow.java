/*
 * Simulated platform SDK dialog that lets the user choose a success or failure outcome for init,
 * login, logout, payment, user center, share and push. One inflated content view is shared by two
 * PopupWindows, a full-screen one and a smaller one. showDialog picks a window by type, fills the
 * title and button texts, and records the type in the static currentType that DismissListener
 * reads. Each show creates a fresh SDKKitResponse, and button clicks fill it in and pass it with
 * the type to the DialogCallback. If inflation fails during create, both windows stay null and any
 * show throws.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

public final class SdkPopupWindow implements View.OnClickListener {
    private static String tag = "SDKPopupWindow";
    private PopupWindow fullWindow;
    private PopupWindow smallWindow;
    /**
     * Window shown by the latest showDialog. It is package-visible so BackKeyListener can dismiss
     * it.
     */
    PopupWindow currentWindow;
    private SDKKitResponse response;
    /**
     * Package-visible for DismissListener, which takes its application context. setActivity can
     * replace it after creation.
     */
    Activity activity;
    private View contentView;
    private Button negativeButton;
    private Button positiveButton;
    private Button positiveButton2;
    private ImageButton backButton;
    private int negativeButtonId;
    private int positiveButtonId;
    private int positiveButton2Id;
    private int backButtonId;
    private int infoContainerId;
    private Bundle params;
    // 标题
    private TextView titleView;
    private DialogCallback callback;
    private LinearLayout infoContainer;
    private int dialogMode = 0;
    /**
     * Size as seen in rotation 0, with [0] across and [1] down. It is static, so all instances
     * share and overwrite it.
     */
    private static int[] screenSize = new int[2];

    /**
     * Type of the dialog last shown. It is static and package-visible so DismissListener can read
     * it.
     */
    static int currentType = 0;

    public static SdkPopupWindow create(Activity activity) {
        return new SdkPopupWindow(activity);
    }

    private SdkPopupWindow() {
    }

    private SdkPopupWindow(Activity activity) {
        this.activity = activity;
        if (currentWindow == null) {
            try {
                int contentViewId = this.activity.getResources().getIdentifier("sdk_framework_channel_window", "layout",
                        activity.getPackageName());
                // Inflated with no parent; this single view becomes the content of both windows.
                contentView = LayoutInflater.from(this.activity).inflate(contentViewId, null);
                infoContainerId = this.activity.getResources().getIdentifier("sdk_channel_window_info_container", "id",
                        activity.getPackageName());
                negativeButtonId = this.activity.getResources().getIdentifier("sdk_channel_dialog_negative", "id",
                        activity.getPackageName());
                positiveButtonId = this.activity.getResources().getIdentifier("sdk_channel_dialog_positive", "id",
                        activity.getPackageName());
                positiveButton2Id = this.activity.getResources().getIdentifier("sdk_channel_dialog_positive_2", "id",
                        activity.getPackageName());
                backButtonId = this.activity.getResources().getIdentifier("sdk_channel_window_backbtn", "id",
                        activity.getPackageName());

                infoContainer = (LinearLayout) contentView.findViewById(infoContainerId);
                negativeButton = (Button) contentView.findViewById(negativeButtonId);
                positiveButton = (Button) contentView.findViewById(positiveButtonId);
                positiveButton2 = (Button) contentView.findViewById(positiveButton2Id);
                backButton = (ImageButton) contentView.findViewById(backButtonId);
                titleView = (TextView) contentView.findViewById(this.activity.getResources().getIdentifier(
                        "sdk_channel_window_title", "id", this.activity.getPackageName()));
                // 设置按钮监听
                positiveButton.setOnClickListener(this);
                positiveButton.setOnClickListener(this);
                positiveButton2.setOnClickListener(this);
                negativeButton.setOnClickListener(this);
                backButton.setOnClickListener(this);
                // 初始化窗口大小
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Any rotation other than 0 swaps the values. For example, 1920 x 1080 reported in
                // landscape is stored as 1080 and 1920.
                int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
                if (rotation == Surface.ROTATION_0) {
                    screenSize[0] = metrics.widthPixels;
                    screenSize[1] = metrics.heightPixels;
                } else {
                    screenSize[1] = metrics.widthPixels;
                    screenSize[0] = metrics.heightPixels;
                }
                // Focusable full-screen window. fullWindow keeps a reference to it because
                // currentWindow is reassigned on each show.
                currentWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, true);
                fullWindow = currentWindow;
                // Width is half of screenSize[1] and height is screenSize[0]. For 1080 and 1920
                // that gives 960 wide by 1080 high.
                smallWindow = new PopupWindow(contentView, screenSize[1] * 3 / 6, screenSize[0] * 7 / 7, true);
                // Back presses on the shared content view dismiss whichever window is current.
                contentView.setOnKeyListener(new BackKeyListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void show(int dialogType, final DialogCallback callback) {
        // Passes no bundle, so type 6 cannot be shown through this method, because its case reads
        // params.
        showDialog(dialogType, null, callback);
    }

    public final void showWithParams(int dialogType, Bundle bundle, final DialogCallback callback) {
        // Shows type 6, the only type whose case reads the bundle, whatever dialogType is.
        showDialog(6, bundle, callback);
    }

    private void showDialog(final int dialogType, final Bundle params, final DialogCallback callback) {
        Log.i(tag, "enter showDialog");
        // Login, logout, share and push use the smaller window; every other type uses the
        // full-screen one.
        if (dialogType == 1 || dialogType == 3 || dialogType == 9 || dialogType == 16) {
            currentWindow = smallWindow;
        } else {
            currentWindow = fullWindow;
        }

        if (currentWindow == null) {
            throw new NullPointerException("Cann't show PopupWindow , because the window object is null!");
        } else {
            Log.i(tag, "sdkWindow not null");
        }

        // This dismissal fires the listener from the previous show while currentType still holds
        // the old type. Either window may be the one showing, as both share the content view.
        if (fullWindow.isShowing() || smallWindow.isShowing()) {
            Log.i(tag, "sdkWindow.isShowing()");
            fullWindow.dismiss();
            smallWindow.dismiss();
        }
        this.params = params;
        // A new response on each show, so a click never carries the status or code from an earlier
        // dialog.
        response = new SDKKitResponse();
        response.setHead(new ResponseHead());
        response.setBody(new ResponseBody());

        // Visibility is reset on each show because types 3, 7 and 9 hide the negative button.
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);

        Log.i(tag, "showAtLocation#" + activity.getClass().getName());
        currentWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        currentType = dialogType;
        this.callback = callback;

        // 设置窗口显示的关闭监听
        currentWindow.setOnDismissListener(new DismissListener(this));
        // 根据不同的弹窗显示不同的内容
        Log.i(tag, "begin assign");
        // Only the payment type shows the info rows. INVISIBLE hides them for other types but
        // keeps their space.
        infoContainer.setVisibility(currentType == 6 ? View.VISIBLE : View.INVISIBLE);
        // The second positive button is hidden by default and shown again only for login.
        positiveButton2.setVisibility(View.GONE);
        switch (currentType) {
            case 0:
                titleView.setText("平台SDK模拟-初始化");
                negativeButton.setText("初始化失败");
                positiveButton.setText("初始化成功");
                break;
            case 1:
                titleView.setText("平台SDK模拟-登录");
                negativeButton.setText("登录失败");
                positiveButton.setText("账号一");
                positiveButton2.setText("账号二");
                positiveButton2.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleView.setText("平台SDK模拟-注销");
                positiveButton.setText("注销成功");
                negativeButton.setVisibility(View.GONE);
                break;
            case 6:
                // Fills four rows from the bundle keys productid, amount, productName and
                // serviceid. A missing string key prints as null, and a missing amount prints as
                // 0.
                findTextViewByName("sdk_channel_window_info_1").setText(
                        "商品编号：" + this.params.getString("productid"));
                findTextViewByName("sdk_channel_window_info_2").setText(
                        "充值金额：" + this.params.getInt("amount") + " 元");
                findTextViewByName("sdk_channel_window_info_3").setText(
                        "商品名称：" + this.params.getString("productName"));
                findTextViewByName("sdk_channel_window_info_4").setText(
                        "区服编号：" + this.params.getString("serviceid"));
                titleView.setText("平台SDK模拟-支付");
                negativeButton.setText("支付失败");
                positiveButton.setText("支付成功");
                break;
            case 7:
                titleView.setText("平台SDK模拟-用户中心");
                positiveButton.setText("切换帐号");
                negativeButton.setVisibility(View.GONE);
                break;
            case 9:
                titleView.setText("平台SDK模拟-分享");
                positiveButton.setText("分享");
                negativeButton.setVisibility(View.GONE);
                break;
            case 16:
                positiveButton.setText("通知栏推送");
                negativeButton.setText("游戏内推送");
                break;
            default:
                negativeButton.setText("失败");
                positiveButton.setText("成功");
                break;
        }
    }

    /**
     * Resolves an id by name in the activity's package and casts the view found to TextView.
     */
    private TextView findTextViewByName(String resourceName) {
        return (TextView) this.contentView.findViewById(this.activity.getResources().getIdentifier(resourceName, "id",
                this.activity.getPackageName()));
    }

    /* 关闭窗口 */
    public final void dismiss() {
        // currentWindow is null only if construction failed, so this throws in that case.
        if (currentWindow == null) {
            throw new NullPointerException("Cann't dismiss PopupWindow , because the window object is null!");
        } else {
            currentWindow.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        // callback is set by each show. A click without a callback throws before the response is
        // touched.
        if (callback == null) {
            throw new NullPointerException("The callback listener can not be null ");
        }

        if (v.getId() == negativeButtonId) {
            Button btn = (Button) v;
            // The clicked button's label goes into errorMsg for success as well as failure.
            response.getHead().setErrorMsg(btn.getText().toString());
            response.getHead().setStatus(-1);// 设置失败标记

            callback.setNegativeButton(response, currentType);
        } else if (v.getId() == positiveButtonId || v.getId() == positiveButton2Id) {

            Button btn = (Button) v;
            response.getHead().setErrorMsg(btn.getText().toString());
            response.getHead().setStatus(1);// 设置成功标记
            // The code tells the two positive buttons apart: "0" for the first and "1" for the
            // second. In login this selects account one or account two.
            response.getHead().setCode(v.getId() == positiveButtonId ? "0" : "1");// 设置标识
            callback.setPositiveButton(response, currentType);
        } else if (v.getId() == backButtonId) {
            // The back button only closes the window and makes no callback; DismissListener still
            // runs.
            if (currentWindow != null) {
                currentWindow.dismiss();
            }
        }

    }

    public final void setDialogMode(final int dialogMode) {
        this.dialogMode = dialogMode;
    }
}
