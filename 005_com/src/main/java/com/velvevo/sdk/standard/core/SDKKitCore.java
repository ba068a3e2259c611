/*
 * Connects a game to a remote account and payment service through one shared instance. init stores
 * the game activity and callback, builds the float and popup windows, and asks the server for a
 * temporary user; on success it loads a game config that turns log catching on or off. Login, pay,
 * logout and user center open the popup with an action code (1, 6, 3, 7), and the popup answers
 * through setPositiveButton or setNegativeButton, which for login and pay confirm with the server
 * before passing a result on. init must run before any method that uses http, hjrWindow or
 * floatWindow. Login, pay and getOrderInfo replace mGlobalCallBack, and userCenter and logout
 * replace it when given one, so async replies go to whichever callback was stored last.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.utils.DialogUtil;
import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper.HTTPCallBack;
import com.solvimex.sdkkit.framework.channel.plugins.FloatingWindow;
import com.solvimex.sdkkit.framework.channel.plugins.KuaifaPopupWindow;
import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.solvimex.sdkkit.framework.channel.tools.UploadLogFiles;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKKitCore implements ISDKKitCore, KuaifaPopupWindow.IHJROnClickListener {

    /**
     * Created on first getInstance call and shared by every caller afterwards.
     */
    private static SDKKitCore sdkKitCore;
    /**
     * Popup for the login, pay, logout and user center screens; created in init and dismissed by
     * each button handler.
     */
    private KuaifaPopupWindow hjrWindow;
    /**
     * Floating menu, attached only while isLogin is true and detached on stop, logout and
     * configuration change.
     */
    private FloatingWindow floatWindow;
    private HTTPInvokeHelper http;
    private Activity activity;
    /**
     * Set true only when the server confirms a login, and false when the logout popup is
     * confirmed.
     */
    private boolean isLogin = false;
    /**
     * Server order number from the last successful order request; modifyOrderInformation sends it
     * and pay results carry it back to the game.
     */
    private String hjrOrderId = "";
    /**
     * Receives every async result; a later call can swap it out while an earlier request is still
     * in flight.
     */
    private ISDKKitCallBack mGlobalCallBack;
    private static final String TAG = "HJRFramewokChannel";
    private LogHandler logs;
    /**
     * Starts true, so until the game config arrives the lifecycle hooks still check logs, which
     * stays null until a LogHandler is made.
     */
    private boolean catchLogs = true;

    private SDKKitCore() {

    }

    /**
     * Every call takes the class lock, not only the first.
     */
    public static SDKKitCore getInstance() {
        synchronized (SDKKitCore.class) {
            if (sdkKitCore == null) {
                sdkKitCore = new SDKKitCore();
            }
        }
        return sdkKitCore;
    }


    @Override
    public void init(Activity gameActivity, Bundle bundle, ISDKKitCallBack callBack) {
        // bundle.toString() is called here, so a null bundle throws before any state is stored.
        HLog.i(TAG, "init[" + bundle.toString() + "]");

        this.activity = gameActivity;
        this.mGlobalCallBack = callBack;

        // float window
        floatWindow = new FloatingWindow(activity);

        // popup window
        hjrWindow = KuaifaPopupWindow.newInstance(gameActivity);
        // A missing or empty value is treated as "0". Any other value must be a decimal integer
        // string, or Integer.valueOf throws NumberFormatException.
        String scr = bundle.getString("screen_oriention");
        if (scr == null || ("").equals(scr)) {
            scr = "0";
        }
        int screen = Integer.valueOf(scr);
        hjrWindow.setWinOrientation(screen);

        // http helper

        http = HTTPInvokeHelper.getInstance(gameActivity);
        // Success reports status 1 with code 0 to the callback, then requests the game config and
        // starts the log upload. Failure reports status -1 with code 0.
        http.get(HTTPInvokeHelper.URL_TEMP_USER, new HTTPCallBack() {
            @Override
            public void handleResponse(JSONObject retObj) {
                final SDKKitResponse response = new SDKKitResponse();
                ResponseHead head = new ResponseHead();
                response.setHead(head);
                try {

                    // For example, a reply whose info object holds result 0 succeeds. A reply with
                    // result 1, or no reply at all, takes the failure branch.
                    if (retObj != null && retObj.getJSONObject("info").getInt("result") == 0) {
                        head.setStatus(1);
                        head.setErrorMsg("初始化成功");
                        mGlobalCallBack.onResponse(response, 0);

                        getGameConfig();

                        // 上传日志文件
                        UploadLogFiles uploadLogFiles = new UploadLogFiles(activity);
                        uploadLogFiles.excute();

                    } else {
                        head.setStatus(-1);
                        head.setErrorMsg("初始化失败");
                        mGlobalCallBack.onResponse(response, 0);
                    }
                } catch (Exception e) {
                    head.setStatus(-1);
                    head.setErrorMsg(e.getMessage());
                    mGlobalCallBack.onError(response, 0);
                }
            }
        });
    }

    /**
     * Reads data.logLevel and data.uploadLog. For example, logLevel 2 with uploadLog 0 starts a
     * LogHandler at level 2 with uploading on, while logLevel 0 creates none. If a field is
     * missing, the JSONException is printed and catchLogs keeps whatever value it had when the
     * read failed.
     */
    private void getGameConfig() {
        http.get(HTTPInvokeHelper.URL_GAME_CONFIG, new HTTPCallBack() {
            @Override
            public void handleResponse(JSONObject retObj) {
                // 获取游戏配置
                try {
                    HLog.i(TAG, "getGameConfig["+retObj+"]");
                    if (retObj != null && retObj.getJSONObject("info").getInt("result") == 0) {
                        if (retObj.getJSONObject("info").getInt("result") == 0) {

                            // 日志等级
                            int level = retObj.getJSONObject("data").getInt(
                                    "logLevel");
                            catchLogs = level > 0;
                            int upload = retObj.getJSONObject("data").getInt(
                                    "uploadLog");
                            // Only the value 0 turns uploading on. Any other number turns it off.
                            boolean isUpload = upload == 0;

                            if (catchLogs) {
                                HLog.i(TAG, "LogHandler[level:"+level+",upload:"+isUpload+"]");
                                logs = LogHandler.newInstance(level, isUpload);
                                logs.startCatch();
                            }
                        }
                    } else {
                        // A null or failed reply turns catching off, so the lifecycle hooks stop
                        // touching logs.
                        catchLogs = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void login(Bundle bundle, ISDKKitCallBack callBack) {
        HLog.i(TAG, "login["+bundle.toString()+"]");
        mGlobalCallBack = callBack;
        // The login result arrives later through setPositiveButton or setNegativeButton with code
        // 1.
        hjrWindow.show(1, this);
    }

    @Override
    public void pay(Bundle bundle, ISDKKitCallBack callBack) {
        HLog.i(TAG, "pay["+bundle.toString()+"]");
        mGlobalCallBack = callBack;

        HashMap<String, Object> map = new HashMap<String, Object>();

        String productId = bundle.getString("productid");
        String productNum = bundle.getString("product_num");

        // A product_num equal to "" is rejected only when productid is not "". A null product_num
        // passes this check. The rejection is reported with code 6.
        if (!("").equals(productId) && ("").equals(productNum)) {
            ResponseHead head = new ResponseHead();
            head.setStatus(-1);
            head.setErrorMsg("商品数量不能为空");

            SDKKitResponse response = new SDKKitResponse();
            response.setHead(head);

            callBack.onResponse(response, 6);
            return;
        }

        String appOrderId = bundle.getString("appOrderId");
        String serviceid = bundle.getString("serviceid");
        String extInfo = bundle.getString("extInfo");
        String notifyUri = bundle.getString("notifyUri");
        // Bundle.getInt yields 0 when the key is absent.
        int amount = bundle.getInt("amount");

        // String.valueOf turns a missing value into the text "null" before encoding, and getBytes
        // uses the platform default charset.
        String order_no = new String(Base64.encode(String.valueOf(appOrderId)
                .getBytes(), Base64.DEFAULT));
        String gameextend = new String(Base64.encode(String.valueOf(extInfo)
                .getBytes(), Base64.DEFAULT));
        map.put("amount", amount);
        map.put("order_no", order_no);
        map.put("serverid", serviceid);
        map.put("product_id", productId);
        map.put("product_num", productNum);
        map.put("gameextend", gameextend);
        map.put("notify_url", notifyUri);

        // The server creates the order first. The pay popup is shown only after an order number
        // comes back. A malformed reply fails the pay as an order that could not be created.
        http.get(HTTPInvokeHelper.URL_GET_ORDERID, map,
                new HTTPCallBack() {
                    public void handleResponse(JSONObject retObj) {
                        try {
                            if (retObj == null) {
                                ResponseHead head = new ResponseHead();
                                head.setStatus(-1);
                                head.setErrorMsg("生成订单失败");

                                SDKKitResponse response = new SDKKitResponse();
                                response.setHead(head);

                                mGlobalCallBack.onResponse(response, 6);
                                return;
                            } else if (retObj.getJSONObject("info").getInt(
                                    "result") != 0) {
                                ResponseHead head = new ResponseHead();
                                head.setStatus(-1);
                                head.setErrorMsg(retObj.getJSONObject("info")
                                        .getString("errorinfo"));

                                SDKKitResponse response = new SDKKitResponse();
                                response.setHead(head);

                                mGlobalCallBack.onResponse(response, 6);
                                return;
                            }

                            // Saved before the popup opens, because the confirm and cancel
                            // handlers read hjrOrderId rather than the reply.
                            hjrOrderId = retObj.getJSONObject("data")
                                    .getString("order_number");
                            // The game's original bundle is passed to the pay popup.
                            hjrWindow.show(6, bundle, SDKKitCore.this);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply lacking its fields fails like no reply.
                            handleResponse(null);
                        }

                    }
                });
    }

    @Override
    public void userCenter(Bundle bundle, ISDKKitCallBack callBack) {
        HLog.i(TAG, "userCenter["+bundle.toString()+"]");
        // The float menu passes null and keeps the stored callback.
        if (callBack != null) {
            this.mGlobalCallBack = callBack;
        }

        // The popup's confirm button for code 7 opens the login popup again.
        hjrWindow.show(7, this);

    }

    @Override
    public void exitGame(Activity activity, ISDKKitCallBack callBack) {
        HLog.i(TAG, "Enter exitGame");

        // The stored callback is left as it is; the exit dialog gets the callback passed here.
        DialogUtil.showExitDialog(activity, callBack);

    }

    @Override
    public void logout(Bundle bundle, ISDKKitCallBack callBack) {
        HLog.i(TAG, "logout["+bundle.toString()+"]");
        if (callBack != null) {
            this.mGlobalCallBack = callBack;
        }
        // Login state is cleared only when this popup is confirmed, in setPositiveButton.
        hjrWindow.show(3, this);
    }

    @Override
    public void getOrderInfo(Bundle bundle, final ISDKKitCallBack callBack) {
        HLog.i(TAG, "getOrderInfo["+bundle.toString()+"]");
        this.mGlobalCallBack = callBack;

        // A missing appOrderId is sent as the text "null".
        String appOrderId = String.valueOf(bundle.getString("appOrderId"));
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderid", appOrderId);

        http.get(HTTPInvokeHelper.URL_GET_ORDER_RESULT, map, new HTTPCallBack() {
            public void handleResponse(JSONObject retObj) {
                try {
                    SDKKitResponse response = new SDKKitResponse();
                    ResponseHead head = new ResponseHead();
                    response.setHead(head);

                    // On success, data.status becomes the head code and data.desc the message,
                    // with status 1. Either outcome is reported with code 16.
                    if (retObj != null
                            && retObj.getJSONObject("info").getInt("result") == 0) {

                        response.getHead().setCode(
                                retObj.getJSONObject("data").getString("status"));
                        response.getHead().setStatus(1);
                        response.getHead().setErrorMsg(
                                retObj.getJSONObject("data").getString("desc"));
                        mGlobalCallBack.onResponse(response, 16);
                    } else {

                        response.getHead().setStatus(-1);
                        response.getHead().setErrorMsg("获取订单失败");
                        mGlobalCallBack.onResponse(response, 16);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply lacking its fields fails like no reply.
                    handleResponse(null);
                }

            }
        });

    }

    @Override
    public void switchAccount(Bundle bundle, ISDKKitCallBack callBack) {
        // Only logs. Account switching is reached through the user center popup instead.
        HLog.i(TAG, "switchAccount["+bundle.toString()+"]");
    }

    public void onPause() {
        HLog.i(TAG, "onPause[]");
    }

    @Override
    public void onResume() {
        HLog.i(TAG, "onResume[]");
        // The float comes back only for a logged-in user, so a resume before login leaves it
        // hidden.
        if (floatWindow != null) {
            if (isLogin) {
                floatWindow.setAttached(true);
            }
        }
        // Log catching stopped by onStop starts again; a catch still running is replaced, not doubled.
        if (catchLogs && logs != null) {
            logs.stopCatch();
            logs.startCatch();
        }
    }

    @Override
    public void onStop() {
        HLog.i(TAG, "onStop[]");
        // Detached even when no one is logged in.
        if (floatWindow != null) {
            floatWindow.setAttached(false);
        }
        if(catchLogs && logs != null) {
            logs.stopCatch();
        }

    }

    public void onDestroy() {
        HLog.i(TAG, "onDestroy[]");
    }

    @Override
    public void onNewIntent(Intent intent) {
        HLog.i(TAG, "onNewIntent["+intent+"]");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HLog.i(TAG, "onConfigurationChanged[]");
        // floatWindow is created in init, so init must run before any configuration change reaches
        // this method. As on resume, the float comes back only after a successful login.
        floatWindow.setAttached(false);
        if (isLogin) {
            floatWindow.setAttached(true);
        }
    }

    @Override
    public void setContext(Context context) {
        HLog.i(TAG, "setContext["+context.toString()+"]");
    }

    /**
     * These application hooks only log, and each calls toString on its bundle, so a null bundle
     * throws.
     */
    @Override
    public void appOnCreate(Context context, Bundle bundle) {
        HLog.i(TAG, "appOnCreate["+bundle.toString()+"]");
    }

    @Override
    public void appAttachBaseContext(Context context, Bundle bundle) {
        HLog.i(TAG, "appAttachBaseContext["+bundle.toString()+"]");
    }

    @Override
    public void appOnTerminate(Context context, Bundle bundle) {
        HLog.i(TAG, "appOnTerminate["+bundle.toString()+"]");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, ISDKKitCallBack callBack) {
        HLog.i(TAG, "onSaveInstanceState["+bundle.toString()+"]");
    }

    @Override
    public void setNegativeButton(SDKKitResponse response, int which) {
        // For pay (6) the server order number is added when the response has a body, so the game
        // gets it on this path too. Other codes are relayed unchanged.
        if (which == 6
                && response.getBody() != null) {
            response.getBody().setPayKitOrderId(hjrOrderId);
        }
        mGlobalCallBack.onResponse(response, which);
        hjrWindow.dismiss();
    }

    /**
     * Login (1) and pay (6) confirm with the server before relaying the result. Logout (3) clears
     * login state. User center (7) switches account: the login popup opens again. Other codes are
     * relayed as they are. The popup is dismissed in every branch.
     */
    @Override
    public void setPositiveButton(final SDKKitResponse response, final int api) {
        if (api == 1) {
            // 调用登录接口
            Map<String, Object> params = new HashMap<String, Object>();
            // The login type sent to the server is the head code the popup set on the response.
            params.put("type", response.getHead().getCode());
            http.get(HTTPInvokeHelper.URL_USER_LOGIN, params, new HTTPCallBack() {
                @Override
                public void handleResponse(JSONObject retObj) {
                    try {
                        if (retObj == null) {
                            response.getHead().setStatus(-1);
                            response.getHead().setErrorMsg(
                                    "登录失败，网络请求错误");
                        } else if (retObj.getJSONObject("info").getInt("result") != 0) {
                            response.getHead().setStatus(-1);
                            response.getHead().setErrorMsg(
                                    retObj.getJSONObject("info").getString(
                                            "errorinfo"));
                        } else {
                            // uid, token and openid must all be present, or the JSONException
                            // fails the login. The finally block still dismisses the popup.
                            response.getBody().setLoginUserId(
                                    retObj.getJSONObject("data").getString(
                                            "uid"));
                            // The token and openid are read from the same data object as uid.
                            response.getBody().setLoginAuthToken(
                                    retObj.getJSONObject("data").getString(
                                            "token"));
                            response.getBody().setOpenId(
                                    retObj.getJSONObject("data").getString(
                                            "openid"));
                            String base64UserName = retObj.getJSONObject(
                                    "data").getString("nickname");
                            // The nickname arrives Base64-encoded. A malformed value throws
                            // IllegalArgumentException, which the catch below reports as a failed
                            // login.
                            String userName = new String(Base64.decode(
                                    base64UserName.getBytes(),
                                    Base64.DEFAULT));
                            response.getBody().setLoginUserName(userName);
                            // Login state and the float change only on this success path, never on
                            // failure.
                            isLogin = true;
                            floatWindow.setAttached(true);
                        }
                        // The stored callback is read when the reply arrives, not when the request
                        // was made.
                        mGlobalCallBack.onResponse(response, api);
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.getHead().setStatus(-1);
                        response.getHead().setErrorMsg("登录失败，网络请求错误");
                        mGlobalCallBack.onResponse(response, api);
                    } finally {
                        hjrWindow.dismiss();
                    }
                }
            });
        } else if (api == 6) {
            // The popup stays open until the order update replies; modifyOrderInformation
            // dismisses it.
            this.modifyOrderInformation(response);

        } else if (api == 3) {
            isLogin = false;
            floatWindow.setAttached(false);
            mGlobalCallBack.onResponse(response, api);
            hjrWindow.dismiss();
        } else if (api == 7) {
            // The popup is dismissed first, then login shows it again with code 1. The empty
            // bundle is only logged, and the stored callback is passed on.
            hjrWindow.dismiss();
            login(new Bundle(), mGlobalCallBack);
        } else {
            mGlobalCallBack.onResponse(response, api);
            hjrWindow.dismiss();
        }
    }

    /**
     * Sends hjrOrderId to the order update service. A successful reply leaves the head as the
     * popup set it. Every outcome attaches hjrOrderId to the body, reports with code 6 and
     * dismisses the popup. A response without a body throws in the try, so the pay is reported as
     * failed.
     */
    private void modifyOrderInformation(final SDKKitResponse response) {

        // 调用订单更新接口
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderid", hjrOrderId);

        http.get(HTTPInvokeHelper.URL_ORDER_UPDATE, map,
                new HTTPCallBack() {
                    @Override
                    public void handleResponse(JSONObject retObj) {
                        try {
                            // With no reply the pay fails, yet the body still gets the order
                            // number below.
                            if (retObj == null) {
                                response.getHead().setStatus(-1);
                                response.getHead().setErrorMsg(
                                        "支付失败，网络请求错误");
                            } else if (retObj.getJSONObject("info").getInt(
                                    "result") != 0) {
                                response.getHead().setStatus(-1);
                                response.getHead().setErrorMsg(
                                        retObj.getJSONObject("info")
                                                .getString("errorinfo"));
                            }
                            response.getBody()
                                    .setPayKitOrderId(hjrOrderId);
                            mGlobalCallBack.onResponse(response, 6);
                        } catch (Exception e) {
                            e.printStackTrace();
                            response.getHead().setStatus(-1);
                            response.getHead().setErrorMsg("支付失败，网络请求错误");
                            mGlobalCallBack.onResponse(response, 6);
                        } finally {
                            hjrWindow.dismiss();
                        }
                    }
                });
    }

    @Override
    public void setException(String exception, int which) {

    }

}
