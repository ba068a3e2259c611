/*
 * Singleton that the game calls for init, login, pay, order queries, user center, logout and
 * lifecycle events, and that the popup calls back through onPositiveClick and onNegativeClick.
 * init must run first: it creates the floating window, the popup and the request sender, and
 * starts a chain of callbacks that runs from the update check to init and then the game config.
 * Login, pay and the user center open popups, and confirming them sends requests whose callbacks
 * report to the game. The stored callback, orderNumber and loggedIn are shared with those callback
 * classes. Each call that takes a callback replaces the stored one.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;

import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.SDKKitCallback;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.HashMap;

/**
 * sdk核心
 */
public class SDKKitCore implements ISDKKitCore, com.solvimex.sdkkit.framework.channel.plugins.ResponseCallback {

    /**
     * Holds the number from the latest successful order-creation reply; it is empty until then and
     * is sent back when the pay is confirmed.
     */
    String orderNumber = "";
    // 是否登录
    boolean loggedIn = false;
    private static SDKKitCore instance;
    Activity activity;
    // 回调
    SDKKitCallback callback;
    // 请求助手
    com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper requestSender;
    // 浮动窗口
    com.solvimex.sdkkit.framework.channel.plugins.FloatingWindow floatingWindow;
    // 弹窗
    com.solvimex.sdkkit.framework.channel.plugins.ChannelPopup channelPopup;
    // 日志
    com.solvimex.sdkkit.framework.channel.tools.LogHandler logHandler;
    /**
     * Starts true and is cleared by GameConfigCallback when the config gives no level above 0 or
     * the config reply is null or failed.
     */
    boolean logEnabled = true;

    private SDKKitCore() {

    }

    /**
     * Creates the single instance lazily under the class lock; the constructor is private, so this
     * is the only way to get one.
     */
    public static SDKKitCore getInstance() {
        synchronized (SDKKitCore.class) {
            if (instance == null) {
                instance = new SDKKitCore();
            }
        }
        return instance;
    }

    private static final String TAG = "SDKFramewokChannel";

    /**
     * Must run before the other instance methods, because the popup, window and request sender it
     * creates are used unguarded elsewhere. args must be non-null since it is logged. The game
     * learns the init result only later, through UpdateCheckCallback and then InitCallback.
     */
    public final void init(Activity activity, Bundle args, SDKKitCallback callback) {
        HLog.i(TAG, "init[" + args.toString() + "]");
        this.activity = activity;
        this.callback = callback;
        this.floatingWindow = new com.solvimex.sdkkit.framework.channel.plugins.FloatingWindow(this.activity);
        this.channelPopup = com.solvimex.sdkkit.framework.channel.plugins.ChannelPopup.create(activity);
        String orientationStr = args.getString("screen_oriention");
        // An empty or missing screen_oriention maps to mode 0; any other value must parse as an integer.
        this.channelPopup.setMode(orientationStr == null || "".equals(orientationStr) ? 0 : Integer.valueOf(orientationStr));
        // 初始化请求助手
        this.requestSender = com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.getInstance(activity);
        // 检查版本
        this.requestSender.sendRequest(
                com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.sysVersionPath, new UpdateCheckCallback(this));
    }

    /**
     * Only opens the login popup with code 1; the request is sent from onPositiveClick when the
     * user confirms, and LoginCallback reports the result.
     */
    public final void login(Bundle args, SDKKitCallback callback) {
        HLog.i(TAG, "login[" + args.toString() + "]");
        this.callback = callback;
        channelPopup.show(1, this);
    }

    /**
     * Checks the product quantity, then sends the order-creation request; OrderCallback opens the
     * pay popup once the order number returns.
     */
    public final void pay(Bundle args, SDKKitCallback callback) {
        HLog.i(TAG, "pay[" + args.toString() + "]");
        this.callback = callback;
        HashMap<String, Object> params = new HashMap<String, Object>();
        String productId = args.getString("productid");
        String productNum = args.getString("product_num");
        // Fires only when productid is not empty and product_num is exactly empty; a missing
        // product_num (null) passes. For example, productid "p1" with product_num "" reports
        // failure under code 6 and sends nothing.
        if (!"".equals(productId) && "".equals(productNum)) {
            ResponseHead errorHead = new ResponseHead();
            errorHead.setStatus(-1);
            errorHead.setErrorMsg("商品数量不能为空");
            SDKKitResponse errorResponse = new SDKKitResponse();
            errorResponse.setHead(errorHead);
            callback.onResponse(errorResponse, 6);
            return;
        }
        String extInfo = args.getString("extInfo");
        String appOrderId = args.getString("appOrderId");
        String serverId = args.getString("serviceid");
        String notifyUri = args.getString("notifyUri");
        // Bundle.getInt returns 0 when amount is absent or not an int.
        int amount = args.getInt("amount");
        params.put("amount", amount);
        // A missing appOrderId becomes the text "null" through String.valueOf before Base64
        // encoding; extInfo below is handled the same way.
        params.put("order_no", new String(Base64.encode(String.valueOf(appOrderId).getBytes(), Base64.DEFAULT)));
        params.put("serverid", serverId);
        params.put("product_id", productId);
        params.put("product_num", productNum);
        params.put("gameextend", new String(Base64.encode(String.valueOf(extInfo).getBytes(), Base64.DEFAULT)));
        params.put("notify_url", notifyUri);
        this.requestSender.sendRequestWithParams(
                com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.submitOrderPath, params, new OrderCallback(this));
    }

    /**
     * Opens the user-center popup with code 7; confirming it dismisses the popup and restarts
     * login.
     */
    public final void userCenter(Bundle args) {
        HLog.i(TAG, "userCenter[" + args.toString() + "]");
        channelPopup.show(7, this);
    }

    public static void exitGame(final Activity activity, final SDKKitCallback callback) {
        HLog.i(TAG, "Enter exitGame");
        com.velvevo.sdk.standard.exit.ExitHandler.exitGame(activity, callback);
    }

    public static void onPause() {
        HLog.i(TAG, "onPause[]");
    }

    /**
     * Opens the logout popup with code 3. Confirming it clears loggedIn and detaches the window;
     * cancelling also detaches the window but leaves loggedIn unchanged.
     */
    public final void logout(Bundle args) {
        HLog.i(TAG, "logout[" + args.toString() + "]");
        channelPopup.show(3, this);
    }

    /**
     * Queries by the game's appOrderId, not the order number stored here, and a missing id is sent
     * as the text "null". OrderStatusCallback answers under code 16.
     */
    public final void getOrderInfo(Bundle args, SDKKitCallback callback) {
        HLog.i(TAG, "getOrderInfo[" + args.toString() + "]");
        this.callback = callback;
        String appOrderId = args.getString("appOrderId");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderid", String.valueOf(appOrderId));
        this.requestSender.sendRequestWithParams(
                com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.orderResultPath, params, new OrderStatusCallback(this));
    }

    /**
     * Reattaches the window only for a logged-in user, and only once init has created it.
     */
    public final void onResume() {
        HLog.i(TAG, "onResume[]");
        if (floatingWindow != null && loggedIn) {
            floatingWindow.setAttached(true);
        }
    }

    /**
     * Detaches the window and stops log capture; loggedIn is kept so that onResume can reattach.
     */
    public final void onStop() {
        HLog.i(TAG, "onStop[]");
        if (floatingWindow != null) {
            floatingWindow.setAttached(false);
        }
        // 释放日志捕获
        if (logEnabled && logHandler != null) {
            logHandler.stopCatch();
        }
    }

    public static void onDestroy() {
        HLog.i(TAG, "onDestroy[]");
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        HLog.i(TAG, "onNewIntent[" + newIntent + "]");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HLog.i(TAG, "onConfigurationChanged[]");
        // Detaching and reattaching re-lays out the window for the new configuration; like
        // onResume, it reattaches only for a logged-in user.
        floatingWindow.setAttached(false);
        floatingWindow.setAttached(loggedIn);
    }

    public static void appOnCreate(Bundle args) {
        HLog.i(TAG, "appOnCreate[" + args.toString() + "]");
    }

    public static void appAttachBaseContext(Bundle args) {
        HLog.i(TAG, "appAttachBaseContext[" + args.toString() + "]");
    }

    public static void appOnTerminate(Bundle args) {
        HLog.i(TAG, "appOnTerminate[" + args.toString() + "]");
    }

    public static void onSaveInstanceState(Bundle args) {
        HLog.i(TAG, "onSaveInstanceState[" + args.toString() + "]");
    }

    /**
     * Called by the popup on cancel. For pay (6) the body gets the current order number so the
     * game can match it, and for logout (3) the window is detached. The game is told under the
     * same code before the popup closes.
     */
    @Override
    public final void onNegativeClick(SDKKitResponse response, int requestCode) {
        if (requestCode == 6) {
            if (response.getBody() != null) {
                response.getBody().setPayKitOrderId(orderNumber);
            }
        } else if (requestCode == 3) {
            floatingWindow.setAttached(false);
        }
        callback.onResponse(response, requestCode);
        channelPopup.dismiss();
    }

    /**
     * Handles the popup's confirm by request code. Login and pay send a request and leave the
     * popup open for their callbacks to dismiss. The user center restarts login with an empty
     * Bundle. Every other code, logout included, goes straight to the game.
     */
    @Override
    public final void onPositiveClick(SDKKitResponse response, int requestCode) {
        // 登录请求
        if (requestCode == 1) {
            this.requestSender.sendRequest(com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.simulateUserPath, new LoginCallback(this, response, requestCode));
        }
        // 支付请求
        else if (requestCode == 6) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("orderid", orderNumber);
            this.requestSender.sendRequestWithParams(com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper.simulateOrderPath, params, new PayCallback(this, response));
        }
        // 用户中心:切换帐号
        else if (requestCode == 7) {
            channelPopup.dismiss();
            // Reuses the stored callback, so the new login result reaches whichever callback was
            // registered last.
            login(new Bundle(), callback);
        } else {
            if (requestCode == 3) {
                // Clearing loggedIn keeps onResume and onConfigurationChanged from reattaching the
                // window after logout.
                loggedIn = false;
                floatingWindow.setAttached(false);
            }
            callback.onResponse(response, requestCode);
            channelPopup.dismiss();
        }
    }

    public static void switchAccount(Bundle args) {
        HLog.i(TAG, "switchAccount[" + args.toString() + "]");
    }

    @Override
    public void setContext(Context context) {
        HLog.i(TAG, "setContext[" + context.toString() + "]");
    }
}
