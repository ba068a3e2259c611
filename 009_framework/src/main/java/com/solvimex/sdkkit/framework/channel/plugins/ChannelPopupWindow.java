/*
 * Shows a simulated channel dialog inside an Activity and reports the user's choice through a
 * ResultCallback. The constructor inflates one layout, looks up its views by resource name and
 * wraps the same root view in a full-screen PopupWindow and a narrower one. Each show call picks
 * one of the two by dialog type, builds a fresh SDKKitResponse, shows the window and then sets the
 * title, the button texts and, for payment, the order details. A later click on the positive or
 * negative button fills that response and hands it to the callback with the last shown type, while
 * the back button only dismisses the window.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * 此类负责创建渠道模拟窗体
 */
public final class ChannelPopupWindow implements OnClickListener {

	/**
	 * Log tag for every message written by showDialog.
	 */
	private static String TAG = "KuaifaPopupWindow";

	/**
	 * Static, so it is shared by all instances. onClick reports whichever type any instance showed
	 * last, and assignWindow switches on it, so it must be set before assignWindow runs.
	 */
	private static int dialogType = 0;
	private Activity activity;

	// 窗体根View
	private View rootView;
	// 通知结果用的回调接口
	private ResultCallback callback;
	// 初始化失败、登陆失败、支付失败、注销失败的按钮
	private Button negativeButton;
	// 初始化成功、登陆成功、支付成功、注销成功的按钮
	private Button positiveButton;

	private ImageButton backButton;

	// 回调参数
	private SDKKitResponse response;

	/**
	 * Package-private so PopupKeyListener can dismiss it. It points at fullWindow or narrowWindow,
	 * whichever showDialog chose last.
	 */
	PopupWindow currentWindow; // 正在使用的窗体
	private PopupWindow narrowWindow; // 登录窗体 注销窗体
	private PopupWindow fullWindow; // 全屏窗体

	// 支付订单信息字段
	private Bundle params;

	public static ChannelPopupWindow create(Activity activity) {
		return new ChannelPopupWindow(activity);
	}

	private ChannelPopupWindow() {
	}

	/**
	 * currentWindow is always null here, so the setup always runs. If any step throws, the
	 * exception is printed and thrown on to the caller, so no half-built window is returned.
	 */
	private ChannelPopupWindow(Activity activity) {
		this.activity = activity;

		if (currentWindow == null) {
			try {
				// Resources are resolved by name at run time, so a renamed layout or id yields 0
				// and the lookups that follow fail inside this try block.
				int layoutId = this.activity.getResources().getIdentifier(
						"hjr_framework_channel_window", "layout",
						this.activity.getPackageName());
				rootView = LayoutInflater.from(this.activity).inflate(layoutId,
						null);

				infoContainerId = this.activity
						.getResources()
						.getIdentifier("kuaifa_channel_window_info_container",
								"id", this.activity.getPackageName());

				negativeButtonId = this.activity.getResources().getIdentifier(
						"hjr_channel_dialog_negative", "id",
						this.activity.getPackageName());
				positiveButtonId = this.activity.getResources().getIdentifier(
						"hjr_channel_dialog_positive", "id",
						this.activity.getPackageName());
				backButtonId = this.activity.getResources().getIdentifier(
						"kuaifa_channel_window_backbtn", "id",
						this.activity.getPackageName());

				infoContainer = (LinearLayout) rootView
						.findViewById(infoContainerId);
				negativeButton = (Button) rootView
						.findViewById(negativeButtonId);
				positiveButton = (Button) rootView
						.findViewById(positiveButtonId);
				backButton = (ImageButton) rootView.findViewById(backButtonId);

				titleView = (TextView) rootView
						.findViewById(this.activity
								.getResources()
								.getIdentifier("kuaifa_channel_window_title",
										"id", this.activity.getPackageName()));

				// A button missing from the layout gives null here; the resulting exception is
				// printed and rethrown below.
				positiveButton.setOnClickListener(this);
				negativeButton.setOnClickListener(this);
				backButton.setOnClickListener(this);

				// Must run before the windows are created, because narrowWindow's size is read
				// from screenSize.
				getSize(this.activity);

				// 做2个对象，
				fullWindow = currentWindow = new PopupWindow(rootView,
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
						true);
				// Width is half of screenSize[1] and height is screenSize[0]. For a 1080 by 1920
				// display at rotation 0 this gives a window 960 wide and 1080 high.
				narrowWindow = new PopupWindow(rootView, screenSize[1] / 2,
						screenSize[0], true);

				// Key events reaching the root view go to PopupKeyListener, which dismisses the
				// current window when back is pressed.
				rootView.setOnKeyListener(new PopupKeyListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	private int windowStyle = 0;

	// 设置窗口类型
	public void setWindowStyle(int windowStyle) {
		this.windowStyle = windowStyle;
	}
	
	/**
	 * 改变窗体的父级对象
	 */
	public void setActivity(Activity activity) {
		// Only the anchor for showAtLocation and the resource lookups in findViewByName use the
		// new activity. Views that were already inflated stay as they are.
		this.activity = activity;
	}

	/**
	 * 用于展示登陆、注销等不需要参数的窗体
	 */
	public void show(int dialogType, ResultCallback callback) {
		showDialog(dialogType, null, callback);
	}

	/**
	 * 专门用于展示支付窗体，只有支付时才需要传递参数
	 */
	public void showPayment(int dialogType, Bundle params,
			ResultCallback callback) {
		// Payment is always shown as type 6. That is the one type for which assignWindow fills the
		// order fields from params.
		showDialog(6, params, callback);
	}

	/**
	 * 根据传递的参数信息，进行对应的窗体展示
	 */
	private void showDialog(int dialogType, Bundle params,
			ResultCallback callback) {

		Log.i(TAG, "enter showDialog");

		// 登录(1)和注销(3)使用窄窗体
		if (dialogType == 1 || 
				dialogType == 3) {
			currentWindow = narrowWindow;
		} else {
			currentWindow = fullWindow;
		}

		// 窗体如果为Null，则进行异常抛出
		if (null == currentWindow)
			throw new NullPointerException("Cann't show PopupWindow , "
					+ "because the window object is null!");
		else
			Log.i(TAG, "sdkWindow not null");
		// This only logs. A window that is already showing is still passed to showAtLocation
		// below.
		if (currentWindow.isShowing())
			Log.i(TAG, "sdkWindow.isShowing()");
		// Kept for assignWindow; show passes null here.
		this.params = params;

		// A new response is built for each show, so a status or message set by an earlier click
		// does not carry over.
		assignResponse();

		// Both buttons are made visible again because type 7 hides the negative one.
		negativeButton.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);

		Log.i(TAG, "showAtLocation#"
				+ this.activity.getClass().getName());

		currentWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		ChannelPopupWindow.dialogType = dialogType;
		// Replaces any earlier callback, so clicks are reported only to the caller of the latest
		// show.
		this.callback = callback;

		Log.i(TAG, "begin assign");
		
		assignWindow();
	}

	/**
	 * 分配窗体显示
	 */
	private void assignWindow() {
		// INVISIBLE rather than GONE keeps the container's space in the layout for non-payment
		// types.
		infoContainer
				.setVisibility(ChannelPopupWindow.dialogType == 6 ? View.VISIBLE
						: View.INVISIBLE);
		switch (dialogType) {
		case 0:
			titleView.setText("快发助手SDK模拟-初始化");
			negativeButton.setText("初始化失败");
			positiveButton.setText("初始化成功");
			break;
		case 1:
			titleView.setText("快发助手SDK模拟-登录");
			negativeButton.setText("登录失败");
			positiveButton.setText("登录成功");
			break;
		case 3:
			titleView.setText("快发助手SDK模拟-注销");
			negativeButton.setText("注销失败");
			positiveButton.setText("注销成功");
			break;
		// Needs a non-null params, which only showPayment passes. Bundle returns 0 for a missing
		// amount, and a missing string key prints as null. An amount of 30 shows as 充值金额：30 元.
		case 6:
			findViewByName("kuaifa_channel_window_info_1").setText(
					"商品编号：" + params.getString("productid"));
			findViewByName("kuaifa_channel_window_info_2").setText(
					"充值金额：" + params.getInt("amount") + " 元");
			findViewByName("kuaifa_channel_window_info_3").setText(
					"商品名称：" + params.getString("productName"));
			findViewByName("kuaifa_channel_window_info_4").setText(
					"区服编号：" + params.getString("serviceid"));

			titleView.setText("快发助手SDK模拟-支付");
			negativeButton.setText("支付失败");
			positiveButton.setText("支付成功");
			break;
		// Only the positive button is offered here. The negative button stays hidden until the
		// next show makes it visible again.
		case 7:
			titleView.setText("快发助手SDK模拟-用户中心");
			positiveButton.setText("切换帐号");
			negativeButton.setVisibility(View.GONE);
			break;
		// Any type without a case gets generic button texts and keeps whatever title was set last.
		default:
			negativeButton.setText("失败");
			positiveButton.setText("成功");
			break;
		}
	}

	/**
	 * 初始化回调对象的结果
	 */
	private void assignResponse() {
		// Head and body start empty, and onClick fills only the head.
		response = new SDKKitResponse();
		response.setHead(new ResponseHead());
		response.setBody(new ResponseBody());
	}

	/**
	 * 根据资源名称查找对应的TextView对象进行返回
	 */
	private TextView findViewByName(String name) {
		// Resolves the id in the current activity's package on every call. A name that is not in
		// the layout gives null, and the setText call in assignWindow then fails.
		return ((TextView) rootView
				.findViewById(activity
						.getResources()
						.getIdentifier(name, "id", activity.getPackageName())));
	}

	public void dismiss() {

		if (null == currentWindow)
			throw new NullPointerException("Cann't dismiss PopupWindow , "
					+ "because the window object is null!");
		currentWindow.dismiss();
	}

	private LinearLayout infoContainer;
	private TextView titleView;
	private int negativeButtonId;
	private int positiveButtonId;
	private int backButtonId;
	private int infoContainerId;
	/**
	 * Static, so each construction overwrites the size seen by all instances.
	 */
	private static int[] screenSize = new int[2]; // 用于获取屏幕的宽度和高度

	@Override
	public void onClick(View v) {
		// Clicking a button before any show has set a callback throws.
		if (null == this.callback)
			throw new NullPointerException(
					"The callback listener can not be null ");
		if (v.getId() == negativeButtonId) {
			// The button's own text, such as 登录失败, becomes the error message, and status -1 marks
			// failure. The positive branch applies the same text rule with status 1.
			response.getHead().setErrorMsg(((Button) v).getText().toString());
			response.getHead().setStatus(-1);
			this.callback.onFailure(response, dialogType);
		} else if (v.getId() == positiveButtonId) {
			response.getHead().setErrorMsg(((Button) v).getText().toString());
			response.getHead().setStatus(1);
			this.callback.onSuccess(response, dialogType);
		} else if (v.getId() == backButtonId && currentWindow != null) {
			currentWindow.dismiss();
		}
	}

	private static void getSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int currentOrientation = activity.getWindowManager().getDefaultDisplay()
				.getOrientation();
		// At rotation 0 the width goes to index 0. At any other rotation the two values are stored
		// the other way round, so 1920 by 1080 at rotation 90 gives [1080, 1920].
		if (currentOrientation == Surface.ROTATION_0) {
			screenSize[0] = dm.widthPixels;
			screenSize[1] = dm.heightPixels;
		} else {
			screenSize[1] = dm.widthPixels;
			screenSize[0] = dm.heightPixels;
		}
	}
}
