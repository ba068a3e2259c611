/*
 * Reports the exit dialog's 取消 button to the exit callback: status 0, message 取消 and a new empty
 * body under code 8, then dismisses the dialog. The callback runs before the dismiss.
 */
package com.velvevo.sdk.standard.dialog;

import android.content.DialogInterface;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	private final ISDKKitCallBack exitCallBack;

	ExitCancelListener(ISDKKitCallBack exitCallBack) {
		this.exitCallBack = exitCallBack;
	}

	public void onClick(DialogInterface pDialog, int pWhich) {
		SDKKitResponse resp = new SDKKitResponse();
		ResponseHead h = new ResponseHead();
		ResponseBody b = new ResponseBody();
		h.setErrorMsg("取消");
		h.setStatus(0);
		resp.setHead(h);
		resp.setBody(b);
		exitCallBack.onResponse(resp, 8);
		pDialog.dismiss();
	}
}
