/*
 * Shows a modal exit-confirmation AlertDialog and reports the user's choice to an ISDKKitCallBack.
 * Each button builds a fresh SDKKitResponse with an empty body and a head holding a status and the
 * button label, then passes it with code 8 to onResponse and dismisses the dialog.
 */
package com.velvevo.sdk.standard.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

public class DialogUtil {

	/**
	 * Must run on the UI thread with a Context that can host a window. Closing the dialog by the
	 * back key or an outside touch calls neither listener, so callBack gets nothing in that case.
	 */
	public static void showExitDialog(Context context, final ISDKKitCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setTitle("退出")
        .setMessage("\n亲，您确定离开吗？\n")
        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
        
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	SDKKitResponse sdkKitResponse =  new SDKKitResponse();
            	ResponseHead head = new ResponseHead();
            	ResponseBody body = new ResponseBody();
            	head.setErrorMsg("确定");
            	// Status 1 marks the confirm choice and status 0 marks cancel, so callers should
            	// branch on the status rather than on the button role.
            	head.setStatus(1);
            	sdkKitResponse.setHead(head);
            	sdkKitResponse.setBody(body);
        		// The callback runs before dismiss, so the dialog is still showing while it
        		// executes. If the callback throws, dismiss is skipped.
        		callBack.onResponse(sdkKitResponse, 8);
                dialog.dismiss();
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener(){
                    
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	SDKKitResponse sdkKitResponse =  new SDKKitResponse();
            	ResponseHead head = new ResponseHead();
            	ResponseBody body = new ResponseBody();
            	head.setErrorMsg("取消");
            	head.setStatus(0);
            	sdkKitResponse.setHead(head);
            	sdkKitResponse.setBody(body);
        		callBack.onResponse(sdkKitResponse, 8);
                dialog.dismiss();
            
            }
        });
		// show returns at once, and the choice arrives later through the listeners.
		builder.create().show();
	}
}
