/*
 * Simulates a platform SDK's init, login, logout, payment and user-center screens in a PopupWindow
 * over the calling activity, where the tester chooses a success or failure result. The constructor
 * inflates one layout, finds its views by resource name and builds a full-screen popup and a
 * smaller popup over that view. showDialog picks a popup by mode, relabels the title and buttons,
 * and creates a fresh SDKKitResponse. The two result buttons fill that response and pass it, with
 * the mode, to the DialogResultListener, while the close button and the back key only dismiss.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

public final class ChannelDialog implements OnClickListener {

	private Activity activity;
	private View rootView;
	/**
	 * Package-visible so DialogKeyListener can dismiss it; stays null if the constructor fails.
	 */
	PopupWindow activePopup;
	private PopupWindow fullPopup;
	private PopupWindow smallPopup;
	private Bundle extras;
	private Button positiveButton;
	private Button negativeButton;
	private ImageButton closeButton;
	private TextView titleView;
	private int positiveButtonId;
	private int negativeButtonId;
	private int closeButtonId;
	private int infoContainerId;

	private LinearLayout infoContainer;
	/**
	 * Static, so the mode of the latest showDialog call on any instance is what onClick reports.
	 */
	private static int dialogMode = 0;
	private SDKKitResponse response;
	private DialogResultListener listener;
	private int orientation = 0;
	private static int[] screenSize = new int[2];

	/**
	 * 创建Dialog
	 */
	public static ChannelDialog create(Activity activity) {
		return new ChannelDialog(activity);
	}

	private ChannelDialog() {
	}

	/**
	 * Any failure while resolving or inflating resources is only printed, leaving the popups null
	 * so a later show or dismiss throws NullPointerException.
	 */
	@SuppressLint("Recycle") private ChannelDialog(Activity activity) {
		this.activity = activity;
		if (activePopup == null) {
			try {
				// getIdentifier returns 0 for an unknown name, which makes the inflate, or a later
				// call on the missing view, throw into the catch below.
				int rootResId = getResId(this.activity, "hjr_framework_channel_window", "layout", this.activity.getPackageName());
				rootView = LayoutInflater.from(this.activity).inflate(rootResId, null);
				infoContainerId = getResId(this.activity,"kuaifa_channel_window_info_container", "id", this.activity.getPackageName());
				negativeButtonId = getResId(this.activity, "hjr_channel_dialog_negative", "id", this.activity.getPackageName());
				positiveButtonId = getResId(this.activity, "hjr_channel_dialog_positive", "id", this.activity.getPackageName());
				closeButtonId = getResId(this.activity, "kuaifa_channel_window_backbtn", "id", this.activity.getPackageName());

				infoContainer = (LinearLayout) rootView.findViewById(infoContainerId);
				negativeButton = (Button) rootView.findViewById(negativeButtonId);
				positiveButton = (Button) rootView.findViewById(positiveButtonId);
				closeButton = (ImageButton) rootView.findViewById(closeButtonId);
				titleView = (TextView) rootView.findViewById(getResId(this.activity, "kuaifa_channel_window_title", "id", this.activity.getPackageName()));

				positiveButton.setOnClickListener(this);
				negativeButton.setOnClickListener(this);
				closeButton.setOnClickListener(this);

				screenSize = getWindowSize(this.activity);
				activePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

				fullPopup = activePopup;// 全屏显示
				// With screenSize {1080, 1920}, the small popup is 1920*3/6 = 960 wide and
				// 1080*7/7 = 1080 tall.
				smallPopup = new PopupWindow(rootView, screenSize[1] * 3 / 6, screenSize[0] * 7 / 7, true);
				rootView.setOnKeyListener(new DialogKeyListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示Dialog,PopupWindow直接显示在当前Activity布局上
	 */
	public final void show(int dialogMode, DialogResultListener listener) {
		// Passes no extras, so it must not be used with mode 6, which reads from extras.
		showDialog(dialogMode, null, listener);
	}

	/**
	 * 显示Dialog,带支付订单信息
	 */
	public final void showWithExtras(int dialogMode, Bundle extras, DialogResultListener listener) {
		// Shows the payment layout, mode 6, whose info rows are read from the productid, amount,
		// productName and serviceid entries of extras.
		showDialog(6, extras, listener);
	}

	/**
	 * 显示
	 */
	private void showDialog(int dialogMode, Bundle extras, DialogResultListener listener) {
		// Login (1) and logout (3) use the smaller popup; every other mode uses the full-screen
		// one.
		switch (dialogMode) {
		case 1:
		case 3:
			activePopup = smallPopup;
			break;
		default:
			activePopup = fullPopup;
		}
		if (activePopup == null)
			throw new NullPointerException("Cann't show PopupWindow , because the window object is null!");
		// A call while the popup is showing is ignored, keeping the earlier extras, listener and
		// response.
		if (activePopup.isShowing()) 
			return;
		this.extras = extras;
		// A fresh response per showing, so a status set by an earlier click does not carry over.
		this.response = new SDKKitResponse();
		this.response.setHead(new ResponseHead());
		this.response.setBody(new ResponseBody());
		// Both buttons are made visible again because mode 7 hides the negative one and the views
		// are reused between showings.
		negativeButton.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);

		activePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		this.dialogMode = dialogMode;
		this.listener = listener;

		// INVISIBLE rather than GONE keeps the info area's space in the layout outside payment
		// mode.
		infoContainer.setVisibility(this.dialogMode == 6 ? View.VISIBLE : View.INVISIBLE);
		switch (this.dialogMode) {
		case 0:
			titleView.setText("示例平台SDK模拟-初始化");
			negativeButton.setText("初始化失败");
			positiveButton.setText("初始化成功");
			break;
		case 1:
			titleView.setText("示例平台SDK模拟-登录");
			negativeButton.setText("登录失败");
			positiveButton.setText("登录成功");
			break;
		case 3:
			titleView.setText("示例平台SDK模拟-注销");
			negativeButton.setText("注销失败");
			positiveButton.setText("注销成功");
			break;
		case 6:
			findTextView("kuaifa_channel_window_info_1").setText("商品编号：" + this.extras.getString("productid"));
			findTextView("kuaifa_channel_window_info_2").setText("充值金额：" + this.extras.getInt("amount") + " 元");
			findTextView("kuaifa_channel_window_info_3").setText("商品名称：" + this.extras.getString("productName"));
			findTextView("kuaifa_channel_window_info_4").setText("区服编号：" + this.extras.getString("serviceid"));
			titleView.setText("示例平台SDK模拟-支付");
			negativeButton.setText("支付失败");
			positiveButton.setText("支付成功");
			break;
		case 7:
			titleView.setText("示例平台SDK模拟-用户中心");
			positiveButton.setText("切换帐号");
			negativeButton.setVisibility(View.GONE);
			break;
		default:
			negativeButton.setText("失败");
			positiveButton.setText("成功");
			break;
		}

	}

	private TextView findTextView(String infoTag) {
		return (TextView) rootView.findViewById(activity.getResources().getIdentifier(infoTag, "id", activity.getPackageName()));
	}

	/**
	 * The method to dismiss PopupWindow
	 */
	public final void dismiss() {
		if (activePopup == null)
			throw new NullPointerException("Cann't dismiss PopupWindow , because the window object is null!");
		activePopup.dismiss();
	}

	/**
	 * return the callback result
	 */
	public final void onClick(View v) {
		// The clicked button's own label becomes the message; status -1 marks failure and 1 marks
		// success. Neither result button dismisses the popup; only the close button does here.
		if (listener == null) throw new NullPointerException("The callback listener can not be null ");
		if (v.getId() == negativeButtonId) {
			response.getHead().setErrorMsg(((Button) v).getText().toString());
			response.getHead().setStatus(-1);
			listener.onNegative(response, dialogMode);
		} else if (v.getId() == positiveButtonId) {
			response.getHead().setErrorMsg(((Button) v).getText().toString());
			response.getHead().setStatus(1);
			listener.onPositive(response, dialogMode);
		} else if (v.getId() == closeButtonId) {
			if (activePopup != null) activePopup.dismiss();
		}

	}

	/**
	 * Rotation 0 puts the width in index 0 and the height in index 1, and any other rotation swaps
	 * them. For example, 1920x1080 metrics at rotation 1 give {1080, 1920}. The shared static
	 * array is overwritten and returned.
	 */
	private static int[] getWindowSize(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
		if (rotation == 0) {
			screenSize[0] = outMetrics.widthPixels;
			screenSize[1] = outMetrics.heightPixels;
		} else {
			screenSize[1] = outMetrics.widthPixels;
			screenSize[0] = outMetrics.heightPixels;
		}
		return screenSize;
	}

	private static int getResId(Activity activity, String name, String defType, String defPackage) {
		return activity.getResources().getIdentifier(name, defType, defPackage);
	}

	/**
	 * 设置屏幕方向
	 */
	public final void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
