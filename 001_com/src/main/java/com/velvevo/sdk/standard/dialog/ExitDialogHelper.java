/*
 * Builds and shows the exit dialog. The negative button, labelled 确定, reports status 1; the
 * positive button, labelled 取消, reports status 0. Both report under code 8.
 */
package com.velvevo.sdk.standard.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.velvevo.sdk.standard.ISDKKitCallBack;

public final class ExitDialogHelper {	
	public static void showExitDialog(Context pContext,
			ISDKKitCallBack exitCallBack) {
		new AlertDialog.Builder(pContext)
				.setTitle("退出")
				.setMessage("\n亲，您确定离开吗？\n")
				.setNegativeButton("确定", new ExitConfirmListener(exitCallBack))
				.setPositiveButton("取消", new ExitCancelListener(exitCallBack))
				.create().show();
	}
}
