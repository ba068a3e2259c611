/*
 * Keeps one shared channel core for a game SDK: init stores the activity, creates the channel
 * dialog and HTTP helper, and starts a version-check request. Login, logout and the user center
 * show the channel dialog with a request code, while pay and the order query send HTTP requests.
 * The dialog's buttons come back through onPositive and onNegative, which route by that code (1
 * from login, 3 from logout, 7 from the user center, 6 for payment) and report to the single
 * stored callback. The loggedIn flag gates pay, logout, the user center and the floating windows.
 * The static package-level helpers at the end issue the later requests of the init chain and take
 * the instance as an argument.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.SDKKitCallback;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.exit.ExitDialog;
import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper;
import com.solvimex.sdkkit.framework.channel.plugins.ChannelDialog;
import com.solvimex.sdkkit.framework.channel.plugins.DialogResultListener;
import com.solvimex.sdkkit.framework.channel.plugins.FloatWindows;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.HashMap;

public class SDKKitCore
    implements ISDKKitCore, DialogResultListener
{

    /**
     * Private, so instances come only from getInstance; a new instance starts logged out, with an
     * empty pay order id and log capture enabled.
     */
    private SDKKitCore()
    {
        payOrderId = "";
        loggedIn = false;
        logEnabled = true;
    }

    /**
     * Creates the one shared instance lazily under the class lock, so concurrent first calls still
     * get the same object.
     */
    public static SDKKitCore getInstance()
    {
        synchronized(SDKKitCore.class)
        {
            if(instance == null)
                instance = new SDKKitCore();
        }
        return instance;
    }

    /**
     * Must run before the other instance methods, because it sets the activity, dialog and HTTP
     * helper that they dereference. The listener stored here is replaced by later login, pay and
     * order-query calls.
     */
    public final void init(Activity activity, Bundle params, SDKKitCallback listener)
    {
        // A null params Bundle throws NullPointerException here, as it does in every method that
        // logs its argument with toString.
        HLog.i("DemoFramewokChannel", "init[" + params.toString() + "]");
        this.activity = activity;
        callback = listener;
        channelDialog = ChannelDialog.create(activity);
        String orientationStr = params.getString("screen_oriention");
        int orientation;
        // A missing key or an empty string maps to orientation 0. Any other value must parse as an integer.
        if(orientationStr == null || "".equals(orientationStr))
            orientation = 0;
        else
            orientation = Integer.valueOf(orientationStr).intValue();
        channelDialog.setOrientation(orientation);
        http = HttpInvokeHelper.getInstance(activity);
        // The answer is handled in VersionCheckCallback, which receives this instance.
        http.sendRequest(HttpInvokeHelper.sysVersionPath, new VersionCheckCallback(this));
    }

    public final void login(android.os.Bundle params, SDKKitCallback listener)
    {
        HLog.i("DemoFramewokChannel", "login[" + params.toString() + "]");
        // A second login while loggedIn is set only shows a toast, and the listener is neither
        // stored nor called.
        if(loggedIn)
        {
            Toast.makeText(activity, "\u60A8\u5DF2\u7ECF\u767B\u5F55\u8FC7\u5566", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // Saved so that the user-center path in onPositive can restart login with the same
            // arguments.
            loginParams = params;
            callback = listener;
            // Request code 1 marks the dialog result as a login; a positive answer then asks the
            // server for a simulated user.
            channelDialog.show(1, this);
            return;
        }
    }

    public final void pay(Bundle params, SDKKitCallback listener)
    {
        HLog.i("DemoFramewokChannel", "pay[" + params.toString() + "]");
        // Without a login a toast is shown, and the listener is neither stored nor called.
        if(!loggedIn)
        {
            Toast.makeText(activity, "\u8BF7\u5148\u767B\u5F55", Toast.LENGTH_SHORT).show();
            return;
        }
        callback = listener;
        HashMap map = new HashMap();
        String productId = params.getString("productid");
        String productNum = params.getString("product_num");
        // The error fires only when product_num is exactly empty and productid is anything but
        // empty, null included. For example, productid "p1" with product_num "" gives status -1
        // through onResult with code 6 and sends no request, while a missing product_num is sent
        // on as null.
        if(!"".equals(productId) && "".equals(productNum))
        {
            ResponseHead head = new ResponseHead();
            head.setStatus(-1);
            head.setErrorMsg("\u5546\u54C1\u6570\u91CF\u4E0D\u80FD\u4E3A\u7A7A");
            SDKKitResponse result = new SDKKitResponse();
            result.setHead(head);
            listener.onResult(result, 6);
            return;
        }
        String appOrderId = params.getString("appOrderId");
        String extInfo = params.getString("extInfo");
        // Bundle.getInt yields 0 when the amount key is absent or not an int.
        map.put("amount", Integer.valueOf(params.getInt("amount")));
        // String.valueOf turns a null id into the text "null" before encoding. Base64.DEFAULT
        // appends a line break.
        map.put("order_no", new String(Base64.encode(String.valueOf(appOrderId).getBytes(), Base64.DEFAULT)));
        map.put("serverid", params.getString("serviceid"));
        map.put("product_id", productId);
        map.put("product_num", productNum);
        // Encoded the same way as order_no.
        map.put("gameextend", new String(Base64.encode(String.valueOf(extInfo).getBytes(), Base64.DEFAULT)));
        map.put("notify_url", params.getString("notifyUri"));
        // CreateOrderCallback receives the original params along with this instance.
        http.sendRequestWithParams(HttpInvokeHelper.submitOrderPath, map, new CreateOrderCallback(this, params));
    }

    public final void openUserCenter(Bundle params)
    {
        HLog.i("DemoFramewokChannel", "userCenter[" + params.toString() + "]");
        if(!loggedIn)
        {
            Toast.makeText(activity, "\u8BF7\u5148\u767B\u5F55", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // Request code 7: a positive answer logs the user out and restarts login, as handled
            // in onPositive.
            channelDialog.show(7, this);
            return;
        }
    }

    /**
     * Static and independent of init: the exit dialog reports to the callback passed here, not to
     * the stored one.
     */
    public static void exitGame(Activity activity, SDKKitCallback callback)
    {
        HLog.i("DemoFramewokChannel", "Enter exitGame");
        ExitDialog.show(activity, callback);
    }

    public final void logout(Bundle params)
    {
        HLog.i("DemoFramewokChannel", "logout[" + params.toString() + "]");
        if(!loggedIn)
        {
            Toast.makeText(activity, "\u8BF7\u5148\u767B\u5F55", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // Request code 3: on a positive answer, onPositive clears loggedIn and hides both
            // floats before it reports.
            channelDialog.show(3, this);
            return;
        }
    }

    /**
     * Unlike pay, this needs no login, though the stored listener is still replaced. A null
     * appOrderId is sent as the text "null".
     */
    public final void getOrderInfo(Bundle params, SDKKitCallback listener)
    {
        HLog.i("DemoFramewokChannel", "getOrderInfo[" + params.toString() + "]");
        callback = listener;
        String appOrderId = params.getString("appOrderId");
        HashMap conditions = new HashMap();
        conditions.put("orderid", String.valueOf(appOrderId));
        http.sendRequestWithParams(HttpInvokeHelper.orderResultPath, conditions, new QueryOrderCallback(this));
    }

    public static void switchAccount(Bundle params)
    {
        HLog.i("DemoFramewokChannel", "switchAccount[" + params.toString() + "]");
    }

    public static void onPause()
    {
        HLog.i("DemoFramewokChannel", "onPause[]");
    }

    public final void onResume()
    {
        HLog.i("DemoFramewokChannel", "onResume[]");
        // The close float is shown on each resume, but only for a logged-in user.
        if(loggedIn)
            FloatWindows.showCloseFloat(activity.getApplicationContext());
    }

    public final void onStop()
    {
        HLog.i("DemoFramewokChannel", "onStop[]");
        // Both floats are hidden only when isFloatShowing reports that one is shown.
        if(FloatWindows.isFloatShowing())
        {
            FloatWindows.hideCloseFloat(activity.getApplicationContext());
            FloatWindows.hideUserCenterFloat(activity.getApplicationContext());
        }
        // The log capture is stopped only when it is both enabled and already created.
        if(logEnabled && logHandler != null)
            logHandler.stopCatch();
    }

    public static void onDestroy()
    {
        HLog.i("DemoFramewokChannel", "onDestroy[]");
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        HLog.i("DemoFramewokChannel", "onNewIntent[" + intent + "]");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        HLog.i("DemoFramewokChannel", "onConfigurationChanged[]");
    }

    public static void appOnCreate(Bundle params)
    {
        HLog.i("DemoFramewokChannel", "appOnCreate[" + params.toString() + "]");
    }

    public static void appAttachBaseContext(Bundle params)
    {
        HLog.i("DemoFramewokChannel", "appAttachBaseContext[" + params.toString() + "]");
    }

    public static void appOnTerminate(Bundle params)
    {
        HLog.i("DemoFramewokChannel", "appOnTerminate[" + params.toString() + "]");
    }

    @Override
    public void setContext(Context newBase)
    {
        HLog.i("DemoFramewokChannel", "setContext[" + newBase.toString() + "]");
    }

    public static void onSaveInstanceState(Bundle outState)
    {
        HLog.i("DemoFramewokChannel", "onSaveInstanceState[" + outState.toString() + "]");
    }

    @Override
    public final void onNegative(SDKKitResponse resultData, int requestCode)
    {
        if(requestCode == 6 && resultData.getBody() != null)
            resultData.getBody().setPayKitOrderId(payOrderId);
        callback.onResult(resultData, requestCode);
        channelDialog.dismiss();
    }

    @Override
    public final void onPositive(SDKKitResponse resultData, int requestCode)
    {
        if(requestCode == 1)
        {
            http.sendRequest(HttpInvokeHelper.userSimulatePath, new LoginCallback(this, resultData, requestCode));
            return;
        }
        if(requestCode == 6)
        {
            HashMap params = new HashMap();
            // Sends whatever payOrderId holds, which is "" from the constructor if nothing has set
            // it.
            params.put("orderid", payOrderId);
            http.sendRequestWithParams(HttpInvokeHelper.orderSimulatePath, params, new PayResultCallback(this, resultData));
            return;
        }
        // Logout clears the flag and hides the floats, then falls through to report and dismiss
        // below.
        if(requestCode == 3)
        {
            loggedIn = false;
            FloatWindows.hideCloseFloat(activity.getApplicationContext());
            FloatWindows.hideUserCenterFloat(activity.getApplicationContext());
        } else
        if(requestCode == 7)
        {
            // The dialog is dismissed before login shows it again with code 1. Clearing loggedIn
            // first keeps login from stopping at its already-logged-in toast. This path needs
            // loginParams, saved by an earlier login.
            channelDialog.dismiss();
            loggedIn = false;
            FloatWindows.hideCloseFloat(activity);
            login(loginParams, callback);
            return;
        }
        callback.onResult(resultData, requestCode);
        channelDialog.dismiss();
    }

    // After the SDK-version check: the init request, answered in InitCallback.
    static void onVersionChecked(SDKKitCore core)
    {
        core.http.sendRequest(HttpInvokeHelper.tmpUserPath, new InitCallback(core));
    }

    // After a successful init: the game config (log capture) and the activation report.
    static void afterInit(SDKKitCore core)
    {
        requestInitConfig(core);
        requestActivate(core);
    }

    static void requestInitConfig(SDKKitCore core)
    {
        core.http.sendRequest(HttpInvokeHelper.initConfigPath, new GameConfigCallback(core));
    }

    static void requestActivate(SDKKitCore core)
    {
        core.http.sendRequest(HttpInvokeHelper.activatePath, new ActivateCallback(core));
    }

    // Always marks the user as logged in; the flag argument is ignored.
    static void markLoggedIn(SDKKitCore core, boolean value)
    {
        core.loggedIn = true;
    }

    /**
     * Set by getInstance and never replaced afterwards.
     */
    private static SDKKitCore instance;
    Activity activity;
    /**
     * The only listener for dialog results; each login, pay and order query overwrites it, so only
     * the latest caller hears results.
     */
    SDKKitCallback callback;
    ChannelDialog channelDialog;
    HttpInvokeHelper http;
    /**
     * Starts empty; it is copied into pay results and sent with the simulated-payment request.
     */
    String payOrderId;
    boolean loggedIn;
    /**
     * No method above assigns this, so onStop checks it for null.
     */
    LogHandler logHandler;
    boolean logEnabled;
    private Bundle loginParams;
}
