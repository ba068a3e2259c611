/*
 * Shows a simulated channel SDK dialog in a popup and reports the pressed button back through a
 * callback; the title and buttons depend on a window type. Construction inflates one layout, looks
 * up its views by resource name, and builds two popups over that same view: a full-screen one, and
 * a smaller one for login and logout. Each show picks one of the two, creates a fresh response
 * object, shows the popup centred on the activity, then sets texts from the type. A click writes a
 * status and a message into that response and hands it, with the type, to the listener given to
 * the latest show.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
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

public class KuaifaPopupWindow implements View.OnClickListener {

	private static String TAG = "KuaifaPopupWindow";

	public final static int WINDOW_INIT = 0;
	public final static int WINDOW_LOGIN = 1;
	public final static int WINDOW_LOGOUT = 3;
	public final static int WINDOW_PAY = 6;
	public final static int WINDOW_USERCENTER = 7;
	public final static int WINDOW_EXIT = 8;

	/**
	 * Static, so the type shown last is shared by every instance; assign and onClick both read it.
	 */
	private static int winWhich = 0;
	private int winOrientation = 0;
	/**
	 * Filled by getDevicesXY as [0] width and [1] height in the natural orientation, and reused by
	 * each instance.
	 */
	private static int[] screenPixels = new int[2];

	private PopupWindow sdkWindow;
	private PopupWindow loginWindow;
	private PopupWindow fullScreenWindow;
	private Activity currentActivity;
	private View contentView;

	private LinearLayout layoutWindowInfoCon;
	private Button btnNegative;
	private Button btnPositive;
	private Button btnPositive2;
	private ImageButton btnClose;
	private TextView titleBar;

	private int windowInfoConLayoutId;
	private int negativeBtnId;
	private int positiveBtnId;
	private int positiveBtnId2;
	private int closeBtnId;

	/**
	 * Prefix for each title that assign sets; each window type appends its own label.
	 */
	private static final String sBaseTitle = "快发助手SDK模拟-";

	/**
	 * Replaced on each show; onClick fills the head of the current one before passing it on.
	 */
	private SDKKitResponse response;
	private Bundle payBundle;

	private IHJROnClickListener onClickListener;

	public static KuaifaPopupWindow newInstance(Activity ctx) {
		return new KuaifaPopupWindow(ctx);
	}

	private KuaifaPopupWindow() {
	}

	/**
	 * The views and both windows are built only here, so setContext changes which activity later
	 * calls use but not the inflated layout.
	 */
	private KuaifaPopupWindow(Activity ctx) {
		currentActivity = ctx;
		this.initWindow();
	}

	public void setContext(Activity ctx) {
		currentActivity = ctx;
	}

	/**
	 * All resources are found by name with getIdentifier, so the host package must contain these
	 * layout and id names. If any lookup or cast fails, the exception is only printed and any
	 * window not yet built stays null, which makes showDialog throw later.
	 */
	private void initWindow() {
		if (sdkWindow != null) {
			return;
		}

		try {
			int resource = currentActivity.getResources().getIdentifier(
					"hjr_framework_channel_window", "layout",
					currentActivity.getPackageName());

			contentView = LayoutInflater.from(currentActivity).inflate(
					resource, null);

			windowInfoConLayoutId = currentActivity.getResources()
					.getIdentifier("kuaifa_channel_window_info_container",
							"id", currentActivity.getPackageName());
			negativeBtnId = currentActivity.getResources().getIdentifier(
					"hjr_channel_dialog_negative", "id",
					currentActivity.getPackageName());
			positiveBtnId = currentActivity.getResources().getIdentifier(
					"hjr_channel_dialog_positive", "id",
					currentActivity.getPackageName());
			positiveBtnId2 = currentActivity.getResources().getIdentifier(
					"hjr_channel_dialog_positive_2", "id",
					currentActivity.getPackageName());
			closeBtnId = currentActivity.getResources().getIdentifier(
					"kuaifa_channel_window_backbtn", "id",
					currentActivity.getPackageName());

			layoutWindowInfoCon = (LinearLayout) contentView
					.findViewById(windowInfoConLayoutId);
			btnNegative = (Button) contentView.findViewById(negativeBtnId);
			btnPositive = (Button) contentView.findViewById(positiveBtnId);
			btnPositive2 = (Button) contentView
					.findViewById(positiveBtnId2);
			btnClose = (ImageButton) contentView
					.findViewById(closeBtnId);
			titleBar = (TextView) contentView.findViewById(currentActivity
					.getResources().getIdentifier("kuaifa_channel_window_title",
							"id", currentActivity.getPackageName()));

			btnPositive.setOnClickListener(this);
			btnPositive.setOnClickListener(this);
			btnPositive2.setOnClickListener(this);
			btnNegative.setOnClickListener(this);
			btnClose.setOnClickListener(this);

			// Must run before the login window is sized, since that window's width and height come
			// from screenPixels.
			getDevicesXY(currentActivity);
			sdkWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);

			fullScreenWindow = sdkWindow;

			// Width is half of screenPixels[1] and height is all of screenPixels[0]; for a
			// 1080x1920 portrait screen that gives 960 wide and 1080 tall.
			loginWindow = new PopupWindow(contentView,
					screenPixels[1] * 3 / 6, screenPixels[0] * 7 / 7, true);

			// The back key closes whichever window sdkWindow points to; returning false lets the
			// event continue to other handlers.
			contentView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (sdkWindow.isShowing()) {
								sdkWindow.dismiss();
							}

						}

					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void show(int which, IHJROnClickListener onClickListener) {
		showDialog(which, null, onClickListener);
	}

	public void show(int which, Bundle bundle,
			IHJROnClickListener onClickListener) {
		showDialog(which, bundle, onClickListener);
	}

	/**
	 * Order matters: the window type must be stored before assign, which reads winWhich, and the
	 * response must exist before any click.
	 */
	private void showDialog(int which, Bundle bundle,
			IHJROnClickListener onClickListener) {
		Log.i(TAG, "enter showDialog");
		switch (which) {
		case WINDOW_LOGIN:
		case WINDOW_LOGOUT:
			// sdkWindow is repointed on every call, so dismiss, the close button and the back key
			// act on the window chosen here.
			sdkWindow = loginWindow;
			break;

		default:
			sdkWindow = fullScreenWindow;
			break;
		}

		if (sdkWindow == null) {
			throw new NullPointerException(
					"Cann't show PopupWindow , because the window object is null!");
		}
		Log.i(TAG, "sdkWindow not null");

		// Dismissing first lets the same window be shown again with new texts.
		if (sdkWindow.isShowing()) {
			Log.i(TAG, "sdkWindow.isShowing()");
			sdkWindow.dismiss();
		}

		payBundle = bundle;
		createResponse();

		// Both buttons are made visible again because assign hides the negative one for some
		// types, and that setting would otherwise carry over to the next show.
		btnNegative.setVisibility(View.VISIBLE);
		btnPositive.setVisibility(View.VISIBLE);

		Log.i(TAG, "showAtLocation#" + currentActivity.getClass().getName());
		sdkWindow.showAtLocation(currentActivity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		winWhich = which;
		this.onClickListener = onClickListener;

		Log.i(TAG, "begin assign");
		assign();

	}

	/**
	 * The pay type needs a bundle holding productid, productName and serviceid strings and an int
	 * amount; show without a bundle leaves payBundle null here. Only the pay type shows the info
	 * container, and only login shows the second positive button.
	 */
	private void assign() {
		this.layoutWindowInfoCon
				.setVisibility((winWhich == WINDOW_PAY) ? View.VISIBLE
						: View.INVISIBLE);
		btnPositive2.setVisibility(View.GONE);
		switch (winWhich) {
		case WINDOW_LOGIN:
			titleBar.setText(sBaseTitle + "登录");
			btnNegative.setText("登录失败");
			btnPositive.setText("账号一");
			btnPositive2.setText("账号二");
			btnPositive2.setVisibility(View.VISIBLE);
			break;
		case WINDOW_PAY:
			getTextView("kuaifa_channel_window_info_1").setText(
					"商品编号：" + payBundle.getString("productid"));
			getTextView("kuaifa_channel_window_info_2").setText(
					"充值金额：" + payBundle.getInt("amount") + " 元");
			getTextView("kuaifa_channel_window_info_3").setText(
					"商品名称：" + payBundle.getString("productName"));
			getTextView("kuaifa_channel_window_info_4").setText(
					"区服编号：" + payBundle.getString("serviceid"));

			titleBar.setText(sBaseTitle + "支付");
			btnNegative.setText("支付失败");
			btnPositive.setText("支付成功");
			break;
		case WINDOW_INIT:
			titleBar.setText(sBaseTitle + "初始化");
			btnNegative.setText("初始化失败");
			btnPositive.setText("初始化成功");
			break;
		case WINDOW_LOGOUT:
			titleBar.setText(sBaseTitle + "注销");
			btnPositive.setText("注销成功");
			btnNegative.setVisibility(View.GONE);
			break;
		case WINDOW_USERCENTER:
			titleBar.setText(sBaseTitle + "用户中心");
			btnPositive.setText("切换帐号");
			btnNegative.setVisibility(View.GONE);
			break;
		// Types 9 and 16 have no constant in this class, so they are matched by number.
		case 9:
			titleBar.setText(sBaseTitle + "分享");
			btnPositive.setText("分享");
			btnNegative.setVisibility(View.GONE);
			break;
		case 16:
			titleBar.setText(sBaseTitle + "推送");
			btnPositive.setText("通知栏推送");
			btnNegative.setText("游戏内推送");
			break;
		// Any other type keeps the previous title text, since only the buttons are relabelled.
		default:
			btnNegative.setText("成功");
			btnPositive.setText("失败");
			break;
		}
	}

	/**
	 * Looks the view up by name on each call; getIdentifier returns 0 for a name it cannot find.
	 */
	private TextView getTextView(String idName) {
		return (TextView) contentView.findViewById(currentActivity
				.getResources().getIdentifier(idName, "id",
						currentActivity.getPackageName()));
	}

	/**
	 * Closes only the window chosen by the latest show, or the full-screen one if there has been
	 * no show.
	 */
	public void dismiss() {
		if (sdkWindow == null) {
			throw new NullPointerException(
					"Cann't dismiss PopupWindow , because the window object is null!");
		}
		sdkWindow.dismiss();
	}

	/**
	 * A click before any show throws, because the listener is set only by showDialog.
	 */
	@Override
	public void onClick(View v) {
		if (onClickListener == null) {
			throw new NullPointerException(
					"The callback listener can not be null ");
		}
		// Negative: status -1, with the button's own text as the message.
		if (v.getId() == negativeBtnId) {
			response.getHead().setErrorMsg(((Button) v).getText().toString());
			response.getHead().setStatus(-1);
			onClickListener.setNegativeButton(response, winWhich);
		} else if (v.getId() == positiveBtnId || v.getId() == positiveBtnId2) {
			response.getHead().setErrorMsg(((Button) v).getText().toString());
			response.getHead().setStatus(1);
			response.getHead().setCode(
					(v.getId() == positiveBtnId) ? "0" : "1");
			onClickListener.setPositiveButton(response, winWhich);
		} else if (v.getId() == closeBtnId) {
			if (sdkWindow != null) {
				sdkWindow.dismiss();
			}
		}
	}

	/**
	 * getOrientation returns the display rotation, and any rotation other than 0 swaps the pair,
	 * so 1920x1080 at 90 degrees is stored as [1080, 1920]. The returned array is the shared
	 * static one, so later calls overwrite what callers hold.
	 */
	public static int[] getDevicesXY(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int orientation = act.getWindowManager().getDefaultDisplay()
				.getOrientation();

		if (orientation == Surface.ROTATION_0) {
			screenPixels[0] = dm.widthPixels;// 宽
			screenPixels[1] = dm.heightPixels;// 高
		} else {
			screenPixels[1] = dm.widthPixels;// 宽
			screenPixels[0] = dm.heightPixels;// 高
		}

		return screenPixels;
	}

	public int getWinOrientation() {
		return winOrientation;
	}

	public void setWinOrientation(int winOrientation) {
		this.winOrientation = winOrientation;
	}

	private void createResponse() {
		response = new SDKKitResponse();
		response.setHead(new ResponseHead());
		response.setBody(new ResponseBody());
	}

	/**
	 * Each callback gets the filled response and the type of window that was showing.
	 */
	public static interface IHJROnClickListener {

		public void setException(String msg, int status);

		public void setPositiveButton(SDKKitResponse response, int winWhich);

		public void setNegativeButton(SDKKitResponse response, int winWhich);

	}
}
