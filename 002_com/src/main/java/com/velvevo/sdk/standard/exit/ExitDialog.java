/*
 * Builds and shows a two-button exit prompt whose buttons report to the given listener through
 * ConfirmListener and CancelListener.
 */
package com.velvevo.sdk.standard.exit;

import android.content.Context;

import com.velvevo.sdk.standard.SDKKitCallback;

public final class ExitDialog
{

    public ExitDialog()
    {
    }

    
    public static void show(Context context, SDKKitCallback listener)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // The negative-slot button carries ConfirmListener and the positive-slot button carries
        // CancelListener; the dialog is created and shown at once.
        builder.setTitle("\u9000\u51FA").setMessage("\n\u4EB2\uFF0C\u60A8\u786E\u5B9A\u79BB\u5F00\u5417\uFF1F\n").setNegativeButton("\u786E\u5B9A", new ConfirmListener(listener)).setPositiveButton("\u53D6\u6D88", new CancelListener(listener)).create().show();
    }
}
