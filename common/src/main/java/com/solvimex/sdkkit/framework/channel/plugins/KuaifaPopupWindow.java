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

	private static int winWhich = 0;
	private int winOrientation = 0;
	private static int[] screenPixels = new int[2];

	private PopupWindow sdkWindow;
	private PopupWindow loginWindow;
	private PopupWindow fullScreenWindow;
	private Activity sCurrentActivity;
	private View sWinContentView;

	private LinearLayout layoutWindowInfoCon;
	private Button btnNegative;
	private Button btnPositive;
	private Button btnPositive2;
	private ImageButton btnClose;
	private TextView sTitleBar;

	private int windowInfoConLayoutId;
	private int negativeBtnId;
	private int positiveBtnId;
	private int positiveBtnId2;
	private int closeBtnId;

	private static final String sBaseTitle = "快发助手SDK模拟-";

	private SDKKitResponse response;
	private Bundle payBundle;

	private IHJROnClickListener onClickListener;

	public static KuaifaPopupWindow newInstance(Activity ctx) {
		return new KuaifaPopupWindow(ctx);
	}

	private KuaifaPopupWindow() {
	}

	private KuaifaPopupWindow(Activity ctx) {
		sCurrentActivity = ctx;
		this.initWindow();
	}

	public void setContext(Activity ctx) {
		sCurrentActivity = ctx;
	}

	private void initWindow() {
		if (sdkWindow != null) {
			return;
		}

		try {
			int resource = sCurrentActivity.getResources().getIdentifier(
					"hjr_framework_channel_window", "layout",
					sCurrentActivity.getPackageName());

			sWinContentView = LayoutInflater.from(sCurrentActivity).inflate(
					resource, null);

			windowInfoConLayoutId = sCurrentActivity.getResources()
					.getIdentifier("kuaifa_channel_window_info_container",
							"id", sCurrentActivity.getPackageName());
			negativeBtnId = sCurrentActivity.getResources().getIdentifier(
					"hjr_channel_dialog_negative", "id",
					sCurrentActivity.getPackageName());
			positiveBtnId = sCurrentActivity.getResources().getIdentifier(
					"hjr_channel_dialog_positive", "id",
					sCurrentActivity.getPackageName());
			positiveBtnId2 = sCurrentActivity.getResources().getIdentifier(
					"hjr_channel_dialog_positive_2", "id",
					sCurrentActivity.getPackageName());
			closeBtnId = sCurrentActivity.getResources().getIdentifier(
					"kuaifa_channel_window_backbtn", "id",
					sCurrentActivity.getPackageName());

			layoutWindowInfoCon = (LinearLayout) sWinContentView
					.findViewById(windowInfoConLayoutId);
			btnNegative = (Button) sWinContentView.findViewById(negativeBtnId);
			btnPositive = (Button) sWinContentView.findViewById(positiveBtnId);
			btnPositive2 = (Button) sWinContentView
					.findViewById(positiveBtnId2);
			btnClose = (ImageButton) sWinContentView
					.findViewById(closeBtnId);
			sTitleBar = (TextView) sWinContentView.findViewById(sCurrentActivity
					.getResources().getIdentifier("kuaifa_channel_window_title",
							"id", sCurrentActivity.getPackageName()));

			btnPositive.setOnClickListener(this);
			btnPositive.setOnClickListener(this);
			btnPositive2.setOnClickListener(this);
			btnNegative.setOnClickListener(this);
			btnClose.setOnClickListener(this);

			getDevicesXY(sCurrentActivity);
			sdkWindow = new PopupWindow(sWinContentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);

			fullScreenWindow = sdkWindow;

			loginWindow = new PopupWindow(sWinContentView,
					screenPixels[1] * 3 / 6, screenPixels[0] * 7 / 7, true);

			sWinContentView.setOnKeyListener(new View.OnKeyListener() {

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

	private void showDialog(int which, Bundle bundle,
			IHJROnClickListener onClickListener) {
		Log.i(TAG, "enter showDialog");
		switch (which) {
		case WINDOW_LOGIN:
		case WINDOW_LOGOUT:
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

		if (sdkWindow.isShowing()) {
			Log.i(TAG, "sdkWindow.isShowing()");
			sdkWindow.dismiss();
		}

		payBundle = bundle;
		createResponse();

		btnNegative.setVisibility(View.VISIBLE);
		btnPositive.setVisibility(View.VISIBLE);

		Log.i(TAG, "showAtLocation#" + sCurrentActivity.getClass().getName());
		sdkWindow.showAtLocation(sCurrentActivity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		winWhich = which;
		this.onClickListener = onClickListener;

		Log.i(TAG, "begin assign");
		assign();

	}

	private void assign() {
		this.layoutWindowInfoCon
				.setVisibility((winWhich == WINDOW_PAY) ? View.VISIBLE
						: View.INVISIBLE);
		btnPositive2.setVisibility(View.GONE);
		switch (winWhich) {
		case WINDOW_LOGIN:
			sTitleBar.setText(sBaseTitle + "登录");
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

			sTitleBar.setText(sBaseTitle + "支付");
			btnNegative.setText("支付失败");
			btnPositive.setText("支付成功");
			break;
		case WINDOW_INIT:
			sTitleBar.setText(sBaseTitle + "初始化");
			btnNegative.setText("初始化失败");
			btnPositive.setText("初始化成功");
			break;
		case WINDOW_LOGOUT:
			sTitleBar.setText(sBaseTitle + "注销");
			btnPositive.setText("注销成功");
			btnNegative.setVisibility(View.GONE);
			break;
		case WINDOW_USERCENTER:
			sTitleBar.setText(sBaseTitle + "用户中心");
			btnPositive.setText("切换帐号");
			btnNegative.setVisibility(View.GONE);
			break;
		case 9:
			sTitleBar.setText(sBaseTitle + "分享");
			btnPositive.setText("分享");
			btnNegative.setVisibility(View.GONE);
			break;
		case 16:
			sTitleBar.setText(sBaseTitle + "推送");
			btnPositive.setText("通知栏推送");
			btnNegative.setText("游戏内推送");
			break;
		default:
			btnNegative.setText("成功");
			btnPositive.setText("失败");
			break;
		}
	}

	private TextView getTextView(String idName) {
		return (TextView) sWinContentView.findViewById(sCurrentActivity
				.getResources().getIdentifier(idName, "id",
						sCurrentActivity.getPackageName()));
	}

	public void dismiss() {
		if (sdkWindow == null) {
			throw new NullPointerException(
					"Cann't dismiss PopupWindow , because the window object is null!");
		}
		sdkWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (onClickListener == null) {
			throw new NullPointerException(
					"The callback listener can not be null ");
		}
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

	public static interface IHJROnClickListener {

		public void setException(String msg, int status);

		public void setPositiveButton(SDKKitResponse response, int winWhich);

		public void setNegativeButton(SDKKitResponse response, int winWhich);

	}
}
