/*
 * Reports a confirmed exit to the SDK listener with status 1 and request code 8, then closes the
 * dialog.
 */
package com.velvevo.sdk.standard.exit;

import android.content.DialogInterface;

import com.velvevo.sdk.standard.SDKKitCallback;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

final class ConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ConfirmListener(SDKKitCallback listener)
    {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        SDKKitResponse result = new SDKKitResponse();
        ResponseHead head = new ResponseHead();
        ResponseBody body = new ResponseBody();
        head.setErrorMsg("\u786E\u5B9A");
        head.setStatus(1);
        result.setHead(head);
        result.setBody(body);
        // As with a cancel, the result goes through onResult, and the dialog is dismissed only
        // after the listener returns.
        listener.onResult(result, 8);
        dialog.dismiss();
    }

    private final SDKKitCallback listener;
}
