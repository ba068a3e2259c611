/*
 * Simulates a platform SDK's windows. One inflated content view is shared by a full-screen
 * PopupWindow and a dialog-sized one, and showDialog picks one by request type, sets the title and
 * button text, and shows it centred on the activity. A button click fills a fresh SDKKitResponse
 * and passes it, with the current type, to the DialogCallback from the last show call. Resource
 * ids are looked up by name at run time, so the layout must define every named view, and the
 * constructor must finish before any show or dismiss.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * 
 * 类说明： 渠道模拟窗口管理器
 * 
 */
@SuppressWarnings("unused")
public final class PopupWindowManager implements View.OnClickListener {

	/**
	 * Set by create and replaceable through setActivity; showDialog anchors the window to its
	 * decor view, and findTextView resolves ids against its resources.
	 */
	Activity activity;
	private PopupWindow dialogWindow;
	private PopupWindow fullScreenWindow;
	/**
	 * Whichever of the two windows the last showDialog chose; PopupBackKeyListener and dismiss act
	 * on it.
	 */
	PopupWindow activeWindow;
	/**
	 * Static, so the type of the latest showDialog is shared by every instance, and onClick
	 * reports it to the callback.
	 */
	static int currentType = 0;
	private View contentView;
	private Button positiveButton;
	private Button positiveButton2;
	private Button negativeButton;
	private LinearLayout infoContainer;
	private ImageButton backButton;
	private TextView titleView;

	private SDKKitResponse response;
	private DialogCallback callback;
	/**
	 * Found by name in the constructor; onClick compares the clicked view's id with these to tell
	 * the buttons apart.
	 */
	private int negativeId;
	private int positiveId;
	private int positiveId2;
	private int infoContainerId;
	private int backId;
	private int style = 0;
	/**
	 * Static; at rotation 0 it holds width then height, otherwise the two are swapped. Here it is
	 * read only to size the dialog window.
	 */
	private static int[] screenSize = new int[2];
	private static String TAG = "SDKPopupWindow";
	private Bundle params;

	public final static PopupWindowManager create(Activity activity) {
		return new PopupWindowManager(activity);
	}

	private PopupWindowManager() {
	}

	private PopupWindowManager(Activity activity) {
		this.activity = activity;

		// A new instance has no window yet, so this block runs on each construction.
		if (activeWindow == null) {
			int layoutId;
			try {
				layoutId = activity
						.getResources()
						.getIdentifier("sdk_framework_channel_window",
								"layout", activity.getPackageName());
				this.contentView = LayoutInflater.from(activity).inflate(
						layoutId, null);
				this.infoContainerId = activity
						.getResources()
						.getIdentifier("sdk_channel_window_info_container",
								"id", activity.getPackageName());
				this.negativeId = activity.getResources().getIdentifier(
						"sdk_channel_dialog_negative", "id",
						activity.getPackageName());
				this.positiveId = activity.getResources().getIdentifier(
						"sdk_channel_dialog_positive", "id",
						activity.getPackageName());
				this.positiveId2 = activity.getResources().getIdentifier(
						"sdk_channel_dialog_positive_2", "id",
						activity.getPackageName());
				this.backId = activity.getResources().getIdentifier(
						"sdk_channel_window_backbtn", "id",
						activity.getPackageName());

				this.infoContainer = (LinearLayout) this.contentView
						.findViewById(this.infoContainerId);
				this.negativeButton = (Button) this.contentView
						.findViewById(this.negativeId);
				this.positiveButton = (Button) this.contentView
						.findViewById(this.positiveId);
				this.positiveButton2 = (Button) this.contentView
						.findViewById(this.positiveId2);
				this.backButton = (ImageButton) this.contentView
						.findViewById(this.backId);
				this.titleView = (TextView) this.contentView
						.findViewById(activity.getResources().getIdentifier(
								"sdk_channel_window_title", "id",
								activity.getPackageName()));

				// Clicks on all four buttons come back to onClick in this manager.
				this.positiveButton.setOnClickListener(this);
				this.positiveButton2.setOnClickListener(this);
				this.negativeButton.setOnClickListener(this);
				this.backButton.setOnClickListener(this);

				// 获取屏幕尺寸
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				// Any rotation value other than 0 swaps the two stored sizes.
				int rotation = activity.getWindowManager()
						.getDefaultDisplay().getOrientation();
				if (rotation == 0) {
					screenSize[0] = dm.widthPixels;
					screenSize[1] = dm.heightPixels;
				} else {
					screenSize[1] = dm.widthPixels;
					screenSize[0] = dm.heightPixels;
				}

				fullScreenWindow = new PopupWindow(this.contentView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						true);
				activeWindow = fullScreenWindow;
				// Example: 1080 by 1920 pixels at rotation 0 gives screenSize {1080, 1920}, so the
				// dialog is 1920*3/6 = 960 wide and 1080*7/7 = 1080 tall.
				dialogWindow = new PopupWindow(this.contentView,
						screenSize[1] * 3 / 6, screenSize[0] * 7 / 7, true);

				// Key events on the shared view go to PopupBackKeyListener, which closes
				// activeWindow on back.
				contentView.setOnKeyListener(new PopupBackKeyListener(this));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void show(int type, DialogCallback callback) {
		this.showDialog(type, null, callback);
	}

	public void showPayment(int type, Bundle params, DialogCallback callback) {
		// Always passes type 6, the payment layout, whatever type is given; params must carry
		// productid, amount, productName and serviceid for the payment case.
		this.showDialog(6, params, callback);
	}

	private void showDialog(int type, Bundle params, DialogCallback callback) {

		Log.i(TAG, "enter showDialog");

		// Login (1), logout (3), share (9) and type 16 use the smaller dialog window; every other
		// type uses the full-screen one.
		switch (type) {
		case 1:
		case 3:
		case 9:
		case 16:
			activeWindow = dialogWindow;
			break;
		default:
			activeWindow = fullScreenWindow;
			break;
		}

		if (activeWindow == null)
			throw new NullPointerException(
					"Cann't show PopupWindow , because the window object is null!");

		Log.i(TAG, "sdkWindow not null");

		// Both windows share contentView, so whichever one still shows is closed first.
		if (dialogWindow.isShowing() || fullScreenWindow.isShowing()) {
			Log.i(TAG, "sdkWindow.isShowing()");
			dialogWindow.dismiss();
			fullScreenWindow.dismiss();
		}

		// 记录支付参数
		this.params = params;

		// A fresh response on each show, so values from an earlier click don't carry over to the
		// next one.
		this.response = new SDKKitResponse();
		this.response.setHead(new ResponseHead());
		this.response.setBody(new ResponseBody());

		// Earlier types may have hidden the negative button, so both main buttons are made visible
		// again before the switch sets them up.
		negativeButton.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		Log.i(TAG, "showAtLocation#" + activity.getClass().getName());
		activeWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		// Stored for onClick, which reports this type and calls this callback.
		currentType = type;
		this.callback = callback;

		// A new dismiss listener is attached on each show.
		activeWindow.setOnDismissListener(new WindowDismissListener(this));

		Log.i(TAG, "begin assign");

		// 信息区域只在支付时显示
		infoContainer.setVisibility(currentType == 6 ? View.VISIBLE
				: View.INVISIBLE);
		// Hidden by default; only the login case shows the second positive button.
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
			// Bundle.getInt gives 0 for a missing amount, while a missing string shows as null in
			// the text.
			findTextView("sdk_channel_window_info_1").setText(
					"商品编号：" + this.params.getString("productid"));
			findTextView("sdk_channel_window_info_2").setText(
					"充值金额：" + this.params.getInt("amount") + " 元");
			findTextView("sdk_channel_window_info_3").setText(
					"商品名称：" + this.params.getString("productName"));
			findTextView("sdk_channel_window_info_4").setText(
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
			// Type 16 sets no title, so the title from the previous show stays.
			this.positiveButton.setText("通知栏推送");
			this.negativeButton.setText("游戏内推送");
			break;
		default:
			// Types with no case of their own, such as 2 or 4, get generic failure and success
			// labels.
			negativeButton.setText("失败");
			positiveButton.setText("成功");
		}
	}

	/**
	 * Resolves the view id by name on each call, against the current activity's package.
	 */
	private TextView findTextView(String resourceName) {
		return (TextView) contentView.findViewById(activity.getResources()
				.getIdentifier(resourceName, "id", activity.getPackageName()));
	}

	public void dismiss() {
		// Reached only when the constructor failed before any window was assigned.
		if (activeWindow == null)
			throw new NullPointerException(
					"Cann't dismiss PopupWindow , because the window object is null!");
		activeWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// A click before any show call has supplied a callback throws here.
		if (callback == null)
			throw new NullPointerException(
					"The callback listener can not be null ");

		// Failure: status -1, with the button's own text as the message.
		if (v.getId() == negativeId) {
			this.response.getHead().setErrorMsg(
					((Button) v).getText().toString());
			this.response.getHead().setStatus(-1);
			callback.setNegativeButton(response, currentType);

		} else if (v.getId() == positiveId || v.getId() == positiveId2) {

			// 封装 SDKKitResponse
			this.response.getHead().setErrorMsg(
					((Button) v).getText().toString());
			this.response.getHead().setStatus(1);
			// Code "0" for the first positive button and "1" for the second, so the login case can
			// tell account one from account two.
			this.response.getHead().setCode(
					v.getId() == positiveId ? "0" : "1");
			callback.setPositiveButton(response, currentType);

		} else if (v.getId() == backId) {
			// The back button only closes the window; it makes no callback.
			if (activeWindow != null) {
				this.activeWindow.dismiss();
			}
		}
	}

	public void setStyle(int style) {
		this.style = style;
	}
}
