/*
 * Singleton that implements the game-facing SDK interface on top of ShareChannel and
 * HttpInvokeHelper. init reads manifest meta-data and creates the channel and HTTP helper, so it
 * must run before login, pay, getOrderInfo and the other actions that use them. An action either
 * starts a channel action or sends a request. The channel reports back through setPositiveButton
 * and setNegativeButton with a request code: 1 login, 3 logout, 6 pay, 7 user center. The callback
 * classes finish each flow. callBack, activity, orderNumber and loggedIn are package-visible
 * because those classes read and write them. Most actions replace callBack, so results go to the
 * latest caller.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper;
import com.solvimex.sdkkit.framework.channel.plugins.ApiEndpoints;
import com.solvimex.sdkkit.framework.channel.plugins.ShareChannel;
import com.solvimex.sdkkit.framework.channel.plugins.ShareResultListener;
import com.solvimex.sdkkit.framework.channel.plugins.PluginViewUtil;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.SdkConfig;
import com.solvimex.sdkkit.framework.util.SdkGlobals;
import com.solvimex.sdkkit.framework.util.VersionUtil;

import java.util.HashMap;

public class SDKKitCore implements ISDKKitCore, ShareResultListener {
    private static SDKKitCore instance;
    ShareChannel channel;
    ISDKKitCallBack callBack;
    Activity activity;
    /**
     * Server order number from the latest successful order creation; it stays empty until one
     * succeeds.
     */
    String orderNumber = "";
    /**
     * Set by LoginCallback after a verified login and cleared by logout and by a positive code 3
     * result. Gates pay, userCenter, logout and the floating view in onResume.
     */
    boolean loggedIn = false;
    private Bundle loginParams;
    private HttpInvokeHelper httpHelper;
    /**
     * True only during the nested login call in setPositiveButton case 7, letting login run while
     * loggedIn is still true.
     */
    private boolean reLoginInProgress = false;

    private SDKKitCore() {
    }

    public static SDKKitCore getInstance() {
        synchronized (SDKKitCore.class) {
            if (instance == null) {
                instance = new SDKKitCore();
            }
        }
        return instance;
    }

    public void init(Activity activity, Bundle params, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "SDKKitCore#init[" + params.toString() + "]");
        try {
            // Missing meta-data or a missing HJR_GAMEKEY makes a line here throw. The rest of this
            // block is skipped and the exception is logged, but the channel and HTTP helper below
            // are still set up.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // The server URL is replaced only when the key is present; otherwise ApiEndpoints
            // keeps its current value.
            if (bundle.containsKey("HJR_SDKKIT_SERVERURL")) {
                ApiEndpoints.serverUrl = String.valueOf(bundle.get("HJR_SDKKIT_SERVERURL"));
            }
            SdkGlobals.channel = String.valueOf(bundle.get("HJR_CHANNEL"));
            SdkConfig.gameKey = bundle.getString("HJR_GAMEKEY").trim();
            SdkConfig.setCp(!bundle.containsKey("PLATFORM_SDK_CP") ? "matrix" : String.valueOf(bundle.get("PLATFORM_SDK_CP")).trim());
            SdkConfig.getInstance(activity).setSdkVersion("3.1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity = activity;
        this.callBack = callBack;
        this.channel = ShareChannel.getInstance(activity);
        String orientation = params.getString("screen_oriention");
        // screen_oriention must be an integer string or empty, and empty means 0. A null or
        // non-numeric value throws NumberFormatException here, outside the try.
        this.channel.setOrientation("".equals(orientation) ? 0 : Integer.valueOf(orientation));

        httpHelper = HttpInvokeHelper.getInstance(activity);

        // Only the version check is sent during init; the init request is sent separately by
        // sdkInit.
        hasNewSdkVersion();
    }

    void sdkInit() {
        httpHelper.sendRequest(ApiEndpoints.INIT, new InitCallback(this));
    }

    private void hasNewSdkVersion() {
        httpHelper.sendRequest(ApiEndpoints.VERSION_CHECK, new VersionCheckCallback(this));
    }

    /**
     * True when local 3.1.0 is the same as version or higher, compared part by part (VersionUtil):
     * "3.0.9", "3.0.10" and "3.1.0" return true, "3.1.1" false.
     */
    final boolean hasLastVersion(String version) {
        return VersionUtil.isSameOrNewer("3.1.0", version);
    }

    public void login(Bundle params, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "login[" + params.toString() + "]");
        // A second login while logged in only shows a toast and sends no response. The user-center
        // re-login gets past this through reLoginInProgress.
        if (this.loggedIn && !this.reLoginInProgress) {
            Toast.makeText(activity, "您已经登录过啦", Toast.LENGTH_SHORT).show();
        } else {
            // Kept so that a user-center re-login (case 7) can replay the same params.
            this.loginParams = params;
            this.callBack = callBack;
            // The channel runs its login flow and reports back with code 1; a positive result is
            // then verified by handleLoginCallBack.
            this.channel.startAction(1, this);
        }
    }

    public void pay(Bundle params, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "pay[" + params.toString() + "]");
        if (!this.loggedIn) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            this.callBack = callBack;
            HashMap paramsMap = new HashMap();
            String productid = params.getString("productid");
            String product_num = params.getString("product_num");
            // Fails only when product_num is exactly empty and productid is not. A null productid
            // counts as not empty, and a null product_num passes. For example, productid "p1" with
            // product_num "" returns status -1 with code 6 before any request is sent.
            if (!"".equals(productid) && "".equals(product_num)) {
                ResponseHead head = new ResponseHead();
                head.setStatus(-1);
                head.setErrorMsg("商品数量不能为空");
                SDKKitResponse response = new SDKKitResponse();
                response.setHead(head);
                callBack.onResponse(response, 6);
                return;
            }

            String appOrderId = params.getString("appOrderId");
            String gameextend = params.getString("extInfo");
            int amount = params.getInt("amount");
            String serviceid = params.getString("serviceid");
            String notify = params.getString("notifyUri");

            paramsMap.put("amount", Integer.valueOf(amount));
            // appOrderId and extInfo are Base64-encoded with DEFAULT flags, so the text ends with
            // a newline. A missing value is encoded as the text "null" because of String.valueOf.
            paramsMap.put("order_no", new String(Base64.encode(String.valueOf(appOrderId).getBytes(), Base64.DEFAULT)));
            paramsMap.put("serverid", serviceid);
            paramsMap.put("product_id", productid);
            paramsMap.put("product_num", product_num);
            paramsMap.put("gameextend", new String(Base64.encode(String.valueOf(gameextend).getBytes(), Base64.DEFAULT)));
            paramsMap.put("notify_url", notify);

            // PayCallback creates the server order and then starts the channel's pay action with
            // these same params.
            this.httpHelper.sendRequestWithParams(ApiEndpoints.PAY, paramsMap, new PayCallback(this,params));
        }
    }

    public void userCenter(Bundle params, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "userCenter[" + params.toString() + "]");
        if (!this.loggedIn) {
            Toast.makeText(this.activity, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            // The floating view is hidden before the user center opens. A positive result for code
            // 7 triggers re-login. The float menu passes null and keeps the stored callback.
            if (callBack != null) {
                this.callBack = callBack;
            }
            PluginViewUtil.hide(this.activity.getApplicationContext());
            this.channel.hideLoading();
            this.channel.startAction(7, this);
        }
    }

    public void exitGame(Activity activity, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "Enter exitGame");
        // The exit dialog reports to the callback passed in; the stored callback is left
        // unchanged.
        com.velvevo.sdk.standard.utils.DialogUtil.showExitDialog(activity, callBack);
    }


    public void switchAccount(Bundle params, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "switchAccount[" + params.toString() + "]");
    }

    /**
     * The result goes to the callback argument, or, when it is null (the float menu), to the
     * stored callback.
     */
    public void logout(Bundle params, ISDKKitCallBack callback) {
        HLog.i("SDKKitCore", "logout[" + params.toString() + "]");
        if (!this.loggedIn) {
            Toast.makeText(this.activity, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            if (callback != null) {
                this.callBack = callback;
            }
            this.channel.hideLoading();
            // Logout is local: the flag is cleared and the floating view removed with no server
            // request. Success (status 1, request code 3) then goes to the stored callback.
            this.loggedIn = false;
            PluginViewUtil.hide(this.activity.getApplicationContext());
            PluginViewUtil.destroy(this.activity.getApplicationContext());
            SDKKitResponse response = new SDKKitResponse();
            ResponseHead head = new ResponseHead();
            head.setErrorMsg("注销成功");
            head.setRequestCode(3);
            head.setStatus(1);
            response.setHead(head);
            this.callBack.onResponse(response, 3);
        }
    }



    public void getOrderInfo(Bundle params, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "getOrderInfo[" + params.toString() + "]");
        // Unlike pay, this needs no login and always replaces the stored callback;
        // OrderInfoCallback delivers the result.
        this.callBack = callBack;
        String appOrderId = params.getString("appOrderId");
        HashMap paramsMap = new HashMap();
        // A missing appOrderId is sent as the text "null".
        paramsMap.put("orderid", String.valueOf(appOrderId));
        this.httpHelper.sendRequestWithParams(ApiEndpoints.ORDER_INFO, paramsMap, new OrderInfoCallback(this));
    }



    public void onPause() {
        HLog.i("SDKKitCore", "onPause[]");
    }

    public void onResume() {
        HLog.i("SDKKitCore", "onResume[]");
        // Brings back the floating view that onStop destroyed, but only while logged in.
        if (this.loggedIn) {
            PluginViewUtil.show(this.activity.getApplicationContext());
        }

    }

    public void onStop() {
        HLog.i("SDKKitCore", "onStop[]");
        // Removes the floating view while stopped; onResume recreates it if the user is logged in.
        if (PluginViewUtil.isShowing()) {
            PluginViewUtil.hide(this.activity.getApplicationContext());
            PluginViewUtil.destroy(this.activity.getApplicationContext());
        }

    }

    public void onDestroy() {
        HLog.i("SDKKitCore", "onDestroy[]");
    }

    public void onNewIntent(Intent intent) {
        HLog.i("SDKKitCore", "onNewIntent[" + intent + "]");
    }

    public void onConfigurationChanged(Configuration configuration) {
        HLog.i("SDKKitCore", "onConfigurationChanged[]");
    }

    public void appOnCreate(Context context, Bundle bundle) {
        HLog.i("SDKKitCore", "appOnCreate[" + bundle.toString() + "]");
    }

    public void appAttachBaseContext(Context context, Bundle bundle) {
        HLog.i("SDKKitCore", "appAttachBaseContext[" + bundle.toString() + "]");
    }

    public void appOnTerminate(Context context, Bundle bundle) {
        HLog.i("SDKKitCore", "appOnTerminate[" + bundle.toString() + "]");
    }

    public void onSaveInstanceState(Bundle bundle, ISDKKitCallBack callBack) {
        HLog.i("SDKKitCore", "onSaveInstanceState[" + bundle.toString() + "]");
    }

    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        Log.i("SDKKitCore", "onActivityResult[requestCode#" + requestCode + ", resultCode" + resultCode + "]");
    }

    /**
     * Negative channel results go to the stored callback after loading is hidden. For pay (6), the
     * server order number is first added to the body when a body exists.
     */
    public void setNegativeButton(SDKKitResponse response, int requestCodeSdkKit) {
        switch (requestCodeSdkKit) {
            case 6:
                if (response.getBody() != null) {
                    response.getBody().setPayKitOrderId(this.orderNumber);
                }

                this.channel.hideLoading();
                this.callBack.onResponse(response, requestCodeSdkKit);
                return;
            default:
                this.channel.hideLoading();
                this.callBack.onResponse(response, requestCodeSdkKit);
        }
    }

    /**
     * Login (1) and pay (6) are checked with the server before the game hears of them. Code 3 ends
     * the session locally, code 7 starts a fresh login, and any other code is passed straight
     * through.
     */
    public void setPositiveButton(SDKKitResponse response, int requestCodeSdkKit) {
        switch (requestCodeSdkKit) {
            case 1:
                this.handleLoginCallBack(response);
                break;
            case 3:
                this.loggedIn = false;
                PluginViewUtil.hide(this.activity.getApplicationContext());
                PluginViewUtil.destroy(this.activity.getApplicationContext());
                this.callBack.onResponse(response, requestCodeSdkKit);
                this.channel.hideLoading();
                break;
            case 6:
                this.modifyOrderInformation(response);
                break;
            case 7:
                this.channel.hideLoading();
                // login reads the flag only at its start, so the flag can be cleared as soon as
                // login returns. loggedIn itself stays true during the re-login.
                this.reLoginInProgress = true;
                this.login(this.loginParams, this.callBack);
                this.reLoginInProgress = false;
                break;
            default:
                this.callBack.onResponse(response, requestCodeSdkKit);
                this.channel.hideLoading();
        }

    }

    private void handleLoginCallBack(SDKKitResponse response) {
        HashMap params = new HashMap();
        // The channel's head code is sent as the login check's "type" parameter. LoginCallback
        // fills this same response object when the reply arrives.
        params.put("type", response.getHead().getCode());
        this.httpHelper.sendRequestWithParams(ApiEndpoints.LOGIN_CHECK, params, new LoginCallback(this, response));
    }

    private void modifyOrderInformation(SDKKitResponse response) {
        HashMap params = new HashMap();
        // Sends the order number PayCallback stored; ModifyOrderCallback finishes the pay flow
        // with the channel's response.
        params.put("orderid", this.orderNumber);
        this.httpHelper.sendRequestWithParams(ApiEndpoints.MODIFY_ORDER, params, new ModifyOrderCallback(this, response));
    }

    public void setContext(Context context) {
        HLog.i("SDKKitCore", "setContext[" + context.toString() + "]");
        // The context must be an Activity or the cast throws ClassCastException. The channel is
        // re-attached only if init has already created it.
        this.activity = (Activity) context;
        if (this.channel != null) {
            this.channel.attachActivity(this.activity);
        }
    }

    public void setException(String msg, int requestCode) {
    }

}
