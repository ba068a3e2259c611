/*
 * Reports a cancelled exit to the SDK listener with status 0 and request code 8, then closes the
 * dialog.
 */
package com.velvevo.sdk.standard.exit;

import android.content.DialogInterface;

import com.velvevo.sdk.standard.SDKKitCallback;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

final class CancelListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelListener(SDKKitCallback listener)
    {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        SDKKitResponse result = new SDKKitResponse();
        ResponseHead head = new ResponseHead();
		ResponseBody body = new ResponseBody();
        head.setErrorMsg("\u53D6\u6D88");
        head.setStatus(0);
		result.setHead(head);
		result.setBody(body);
        // The result is reported through onResult rather than onFailure, and before the dialog is
        // dismissed.
        listener.onResult(result, 8);
        dialog.dismiss();
    }

    private final SDKKitCallback listener;
}
