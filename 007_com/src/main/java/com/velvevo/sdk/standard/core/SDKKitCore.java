/*
 * Bridges a game's SDK calls to popup windows and HTTP requests, and reports every outcome through
 * a caller callback. init stores the activity and callback, builds the single popup window and the
 * HTTP helper, then starts a chain: version check, then sdkInit, then game config and log capture.
 * login, pay, userCenter and logout open windows with this object as listener, and the window
 * buttons come back into setPositiveButton or setNegativeButton, which make the server calls and
 * report. State shared by these steps is the activity, the window, the latest callback, the login
 * flag and the server order number, and init must run before the other calls because the window
 * and HTTP helper are created there.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.velvevo.sdk.standard.utils.DialogUtil;
import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.channel.plugins.KuaifaMyWindowManager;
import com.solvimex.sdkkit.framework.channel.plugins.KuaifaPopupWindow;
import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.solvimex.sdkkit.framework.channel.tools.UploadLogFiles;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the popup window's click listener, this object receives each window's button presses in
 * setPositiveButton and setNegativeButton. Each public call that takes a callback overwrites
 * mGlobalCallBack, so a window result is delivered to whichever caller opened a window most
 * recently.
 */
public class SDKKitCore implements ISDKKitCore, KuaifaPopupWindow.IHJROnClickListener {

    /**
     * log TAG
     */
    private static final String TAG = "HJRFramewokChannel";

    /**
     * HJR SDKKitCore instance
     */
    private static SDKKitCore sdkKitCore = null;

    /**
     * Activity 变量
     */
    private Activity activity;

    /**
     * 快发窗口对象
     */
    private KuaifaPopupWindow hjrWindow;

    /**
     * 接收支付服务返回的orderId
     */
    private String hjrOrderId = "";

    /**
     * 记载回调接口
     */
    private ISDKKitCallBack mGlobalCallBack;

    /**
     * 是否已经登录标示
     */
    private boolean isLogin = false;

    /**
     * 日志捕获工具类
     */
    private LogHandler logHandler;

    /**
     * 捕获日志标示
     */
    private boolean catchLogs = true;

    /**
     * 负责http操作类
     */
    private HTTPInvokeHelper http;

    /**
     * 保存登录时传入的bundle
     */
    private Bundle loginBundle;

    /**
     * 是否通过切换账号调用登录接口
     */
    private boolean hasFromSwitchAccount = false;

    /**
     * 单例模式
     */
    private SDKKitCore() {

    }

    /**
     * 获取SDKKitCore单例对象
     *
     * @return SDKKitCore
     */
    public static SDKKitCore getInstance() {
        // The class lock makes the null check and the creation one step, so concurrent first calls
        // end up with one shared instance.
        synchronized (SDKKitCore.class) {
            if (sdkKitCore == null) {
                sdkKitCore = new SDKKitCore();
            }
        }
        return sdkKitCore;
    }

    /**
     * [核心功能:初始化SDK] *
     */
    @Override
    public void init(Activity activity, Bundle bundle, ISDKKitCallBack iCallBack) {

        // bundle.toString() runs before any state is set, so a null bundle throws here and nothing
        // is initialised.
        HLog.i(TAG, "init[" + bundle.toString() + "]");

        String screenOri = null;

        // Every later toast, dialog and floating-window call uses this activity; setContext can
        // replace it.
        this.activity = activity;

        // The init result from sdkInit reaches this callback only if no other public call has
        // replaced mGlobalCallBack before the server replies.
        mGlobalCallBack = iCallBack;

        // 创建窗口对象并设置好横竖屏
        hjrWindow = KuaifaPopupWindow.newInstance(activity);

        // The key is read exactly as spelled here, so a caller using any other spelling gets
        // orientation 0.
        screenOri = bundle.getString("screen_oriention");

        // An empty string or a missing key maps to orientation 0. Integer.valueOf throws
        // NumberFormatException for any other non-numeric text.
        hjrWindow.setWinOrientation(screenOri == null || "".equals(screenOri) ? 0 : Integer
                .valueOf(screenOri));

        // 初始化网络请求类
        http = HTTPInvokeHelper.getInstance(activity);

        // 判断sdk是否有更新
        hasNewSdkVersion();

    }

    /**
     * 发起用户验证*
     */
    private void sdkInit() {

        // Called only from the version check's callback: when that check fails, throws, or finds a
        // matching version.
        http.get(HTTPInvokeHelper.URL_TEMP_USER, new HTTPInvokeHelper.HTTPCallBack() {

            @Override
            public void handleResponse(JSONObject retObj) {

                // Building the response before the try lets the failure, success and exception
                // paths all fill and report the same object.
                SDKKitResponse response = new SDKKitResponse();
                ResponseHead head = new ResponseHead();
                response.setHead(head);
                try {
                    // Only a reply whose info.result is exactly 0 counts as success; a null reply
                    // or any other result reports status -1.
                    if (retObj == null
                            || retObj.getJSONObject("info").getInt("result") != 0) {

                        head.setStatus(-1);
                        head.setErrorMsg("初始化失败");
                        mGlobalCallBack.onResponse(response, 0);
                        return;

                    }

                    // The caller is notified before the config request and the log upload are
                    // started, so it cannot rely on log capture being set up when it hears
                    // success.
                    head.setStatus(1);
                    head.setErrorMsg("初始化成功");

                    // 初始化完成回调mGlobalCallback对象
                    mGlobalCallBack.onResponse(response, 0);

                    // 调用获取游戏配置
                    getGameConfig();

                    // 创建日志上传对象
                    UploadLogFiles uploadLogFiles = new UploadLogFiles(activity);

                    // 上传本地历史日志
                    uploadLogFiles.excute();

                } catch (Exception e) {

                    // Any exception on the success path lands here, including one thrown by the
                    // caller's own onResponse or by the upload, so a caller can receive a success
                    // report followed by onError.
                    head.setStatus(-1);
                    head.setErrorMsg(e.getMessage());
                    mGlobalCallBack.onError(response, 0);
                }
            }
        });

    }

    /**
     * 获取游戏配置项*
     */
    private void getGameConfig() {

        // Sets catchLogs and possibly logHandler; onStop reads both to decide whether to stop
        // capture.
        http.get(HTTPInvokeHelper.URL_GAME_CONFIG, new HTTPInvokeHelper.HTTPCallBack() {

            @Override
            public void handleResponse(JSONObject retObj) {

                try {
                    HLog.i(TAG, "getGameConfig[" + retObj + "]");
                    if (retObj == null
                            || retObj.getJSONObject("info").getInt("result") != 0) {

                        // catchLogs starts true, so a failed or missing config reply is what turns
                        // it off and makes onStop skip stopCatch.
                        catchLogs = false;
                        return;
                    }
                    if (retObj.getJSONObject("info").getInt("result") != 0) {

                        return;
                    }

                    // 游戏日志捕获级别:0:无 >0需要捕获
                    int level = retObj.getJSONObject("data").getInt("logLevel");

                    // For example, logLevel 3 gives catchLogs true and creates a handler, while
                    // logLevel 0 gives false and no handler is created.
                    catchLogs = (level > 0);

                    // 上传日志开关:0:立即上传
                    boolean upload = retObj.getJSONObject("data").getInt("uploadLog") == 0;

                    // 是否打开捕获日志开关
                    if (catchLogs) {

                        HLog.i(TAG,
                                "LogHandler[level:" + level + ",upload:" + upload
                                + "]");
                        // The handler is stopped only in onStop, and onResume does not start it
                        // again; only a new config reply can create and start another.
                        logHandler = LogHandler.newInstance(level, upload);
                        // 开始捕获日志
                        logHandler.startCatch();

                    }
                } catch (JSONException e) {

                    // A missing data, logLevel or uploadLog field ends here after catchLogs may
                    // already have been set, but logHandler stays null unless it was created
                    // before, so onStop's null check still protects stopCatch.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 检测是否有新版本*
     */
    private void hasNewSdkVersion() {

        // First network step of init, and every path except a version mismatch continues to
        // sdkInit, so the init callback is skipped only when the update dialog appears.
        http.get(HTTPInvokeHelper.URL_SDK_VERSION, new HTTPInvokeHelper.HTTPCallBack() {

            @Override
            public void handleResponse(JSONObject retObj) {

                try {
                    // optJSONObject returns null instead of throwing, so a reply with no info
                    // object goes straight to sdkInit here rather than through the catch.
                    if (retObj == null
                            || retObj.optJSONObject("info") == null
                            || retObj.getJSONObject("info").getInt("result") != 0) {
                        sdkInit();
                        return;
                    }

                    // getString throws when data or latest_version is missing, and the catch below
                    // then continues to sdkInit.
                    String serverVersion = retObj.getJSONObject("data")
                            .getString("latest_version");

                    // 与本地SDK版本不一致时提示下载并退出
                    if (!"2.0.4"
                            .equals(serverVersion)) {

                        // Any server version that differs from the string compared above, newer or
                        // older, shows this dialog; it cannot be cancelled, and its only button
                        // finishes the activity.
                        new AlertDialog.Builder(activity)
                                .setTitle("SDK新版本提示")
                                .setCancelable(false)
                                .setMessage(
                                        "\n发现新版本：" + serverVersion + "\n"
                                        + "请前往"
                                        + "http://www.download.example"
                                        + "下载\n")
                                .setNegativeButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                dialog.dismiss();
                                                // sdkInit is never called on this path, so the
                                                // caller's init callback receives no reply before
                                                // the activity finishes.
                                                activity.finish();
                                            }
                                        }).show();
                    } else {

                        sdkInit();
                    }
                } catch (Exception e) {
                    // A reply lacking "data" or its fields does not block startup either.
                    e.printStackTrace();
                    sdkInit();
                }
            }
        });
    }

    /**
     * [核心功能:登录] *
     */
    @Override
    public void login(Bundle bundle, ISDKKitCallBack iCallBack) {

        // A second login is refused unless setPositiveButton sets hasFromSwitchAccount around this
        // call, which lets a switch-account login reopen the window while isLogin is still true.
        HLog.i(TAG, "login[" + bundle.toString() + "]");

        // 用户已经登录且不是切换账号的情况下，则无法再次登录
        if (isLogin && !hasFromSwitchAccount) {

            // This path returns without calling iCallBack and leaves mGlobalCallBack unchanged, so
            // the caller gets only the toast.
            Toast.makeText(activity, "您已经登录过啦", Toast.LENGTH_SHORT).show();

            return;
        }

        // 保存登录时传入的bundle
        this.loginBundle = bundle;

        // 保存用户的回调监听器
        mGlobalCallBack = iCallBack;

        // 打开登录窗口
        hjrWindow.show(KuaifaPopupWindow.WINDOW_LOGIN, this);

    }

    /**
     * [核心功能:支付] *
     */
    @Override
    public void pay(Bundle bundle, ISDKKitCallBack iCallBack) {

        // isLogin is set only by a successful handleLoginCallBack, and the toast path returns
        // without calling any callback.
        HLog.i(TAG, "pay[" + bundle.toString() + "]");

        // 支付之前必须先登录
        if (!isLogin) {

            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;

        }
        // 保存支付监听器
        mGlobalCallBack = iCallBack;

        Map<String, Object> params = new HashMap<String, Object>();

        String productId = bundle.getString("productid");

        String productNum = bundle.getString("product_num");

        // Only an empty string for product_num with a non-empty productid is rejected; for example
        // productid "p1" with product_num "" fails, but a missing product_num key gives null,
        // which "".equals does not match, so it passes.
        if (!("".equals(productId)) && "".equals(productNum)) {
            ResponseHead head = new ResponseHead();
            head.setStatus(-1);
            head.setErrorMsg("商品数量不能为空");
            SDKKitResponse response = new SDKKitResponse();
            response.setHead(head);
            // iCallBack is the same object just stored in mGlobalCallBack, so either reference
            // reaches the caller.
            iCallBack.onResponse(response, 6);
            return;

        }

        String orderId = bundle.getString("appOrderId");

        String gameExtend = bundle.getString("extInfo");

        // Bundle.getInt returns 0 when amount is missing or not stored as an int, and that 0 is
        // sent.
        params.put("amount", bundle.getInt("amount"));
        // String.valueOf turns a missing appOrderId into the text "null", which is then encoded
        // and sent; Base64.DEFAULT output ends with a newline, which becomes part of the value.
        params.put("order_no",
                new String(Base64.encode(String.valueOf(orderId).getBytes(), Base64.DEFAULT)));
        params.put("serverid", bundle.getString("serviceid"));
        params.put("product_id", productId);
        params.put("product_num", productNum);
        // Encoded the same way as order_no, so a missing extInfo is sent as the encoding of
        // "null".
        params.put("gameextend",
                new String(Base64.encode(String.valueOf(gameExtend).getBytes(), Base64.DEFAULT)));
        params.put("notify_url", bundle.getString("notifyUri"));

        // 获取服务端下单的orderid
        http.get(HTTPInvokeHelper.URL_GET_ORDERID, params, new HTTPInvokeHelper.HTTPCallBack() {

            @Override
            public void handleResponse(JSONObject retObj) {

                // On success the server's order number is kept in hjrOrderId before the pay window
                // opens, and both pay-window buttons later copy it into the response, with
                // modifyOrderInformation also sending it.
                try {

                    // 请求错误
                    if (retObj == null) {
                        ResponseHead head = new ResponseHead();
                        head.setStatus(-1);
                        head.setErrorMsg("生成订单失败");
                        SDKKitResponse response = new SDKKitResponse();
                        response.setHead(head);
                        mGlobalCallBack.onResponse(response,
                                6);
                        return;
                    }

                    // A server rejection passes the server's own errorinfo text to the caller
                    // instead of a fixed message.
                    if (retObj.getJSONObject("info").getInt("result") != 0) {
                        ResponseHead head = new ResponseHead();
                        head.setStatus(-1);
                        head.setErrorMsg(retObj.getJSONObject("info").getString(
                                "errorinfo"));
                        SDKKitResponse response = new SDKKitResponse();
                        response.setHead(head);
                        mGlobalCallBack.onResponse(response,
                                6);
                        return;
                    }
                    // 记录请求成功返回的orderId
                    hjrOrderId = retObj.getJSONObject("data").getString(
                            "order_number");

                    // 打开支付窗口
                    hjrWindow.show(KuaifaPopupWindow.WINDOW_PAY, bundle,
                            SDKKitCore.this);

                } catch (JSONException e) {

                    // The re-entry takes the null branch, which touches no JSON and so cannot
                    // throw JSONException again.
                    e.printStackTrace();
                    // A reply lacking its fields fails the pay like no reply.
                    handleResponse(null);
                }
            }
        });

    }

    /**
     * [核心功能:跳转到用户中心] *
     */
    @Override
    public void userCenter(Bundle bundle, ISDKKitCallBack iCallBack) {

        // Any open window is dismissed before the user center opens; its confirm button is handled
        // as an account switch in setPositiveButton.
        HLog.i(TAG, "userCenter[" + bundle.toString() + "]");

        // 用户中心之前必须先登录
        if (!isLogin) {

            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;

        }
        // 关闭上一个窗口
        hjrWindow.dismiss();

        // 打开一个新窗口
        mGlobalCallBack = iCallBack;
        hjrWindow.show(KuaifaPopupWindow.WINDOW_USERCENTER, this);
    }

    /**
     * [核心功能:从游戏退出时SDKKit进行的一些事务处理。如:弹出游戏退出对话框] *
     */
    @Override
    public void exitGame(Activity activity, ISDKKitCallBack iCallBack) {

        HLog.i(TAG, "Enter exitGame");

        // Uses the activity and callback passed in, not the stored ones, and does not replace
        // mGlobalCallBack.
        DialogUtil.showExitDialog(activity, iCallBack);

    }

    /**
     * [核心功能:注销] *
     */
    @Override
    public void logout(Bundle bundle, ISDKKitCallBack iCallBack) {

        HLog.i(TAG, "logout[" + bundle.toString() + "]");

        // Logout only opens the confirmation window; isLogin is cleared later, when that window's
        // confirm button is pressed.
        if (!isLogin) {

            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // 关闭上一个窗口
        hjrWindow.dismiss();

        // 打开新窗口
        mGlobalCallBack = iCallBack;
        hjrWindow.show(KuaifaPopupWindow.WINDOW_LOGOUT, this);

    }

    /**
     * [核心功能:切换帐号] *
     */
    @Override
    public void switchAccount(Bundle bundle, ISDKKitCallBack iCallBack) {

        // Only logs; account switching runs through the user-center window's confirm button
        // instead.
        HLog.i(TAG, "switchAccount[" + bundle.toString() + "]");

    }

    /**
     * [校验订单] *
     */
    @Override
    public void getOrderInfo(Bundle bundle, ISDKKitCallBack iCallBack) {

        // Unlike pay, this query needs no login, and its result is reported with action code 16
        // whether it fails or succeeds.
        HLog.i(TAG, "getOrderInfo[" + bundle.toString() + "]");

        mGlobalCallBack = iCallBack;
        String orderId = bundle.getString("appOrderId");

        HashMap<String, Object> params = new HashMap<String, Object>();
        // A missing appOrderId is sent as the text "null".
        params.put("orderid", String.valueOf(orderId));

        http.get(HTTPInvokeHelper.URL_GET_ORDER_RESULT, params,

                new HTTPInvokeHelper.HTTPCallBack() {

                    @Override
                    public void handleResponse(
                            JSONObject retObj) {
                        try {

                            SDKKitResponse response = new SDKKitResponse();
                            ResponseHead head = new ResponseHead();
                            response.setHead(head);
                            if (retObj == null
                                    || retObj.getJSONObject("info").getInt(
                                            "result") != 0) {
                                response.getHead().setStatus(
                                        -1);
                                response.getHead().setErrorMsg(
                                        "获取订单失败");

                                mGlobalCallBack.onResponse(
                                        response,
                                        16);
                                return;
                            }

                            // Head status 1 only means the reply had result 0; the order's own
                            // status string goes into the code field and its desc into the
                            // message.
                            response.getHead().setCode(
                                    retObj.getJSONObject(
                                            "data")
                                            .getString(
                                                    "status"));
                            response.getHead().setStatus(
                                    1);
                            response.getHead().setErrorMsg(
                                    retObj.getJSONObject(
                                            "data").getString(
                                            "desc"));

                            mGlobalCallBack.onResponse(
                                    response,
                                    16);

                        } catch (JSONException e) {

                            e.printStackTrace();
                            // A reply lacking its fields fails the query like no reply.
                            handleResponse(null);
                        }
                    }
                });

    }

    /**
     * [其他功能:Activity _onPause] *
     */
    public void onPause() {

        // Only logs; no state changes on pause.
        HLog.i(TAG, "onPause[]");

    }

    /**
     * [其他功能:Activity _onResume] *
     */
    @Override
    public void onResume() {

        HLog.i(TAG, "onResume[]");

        // The floating window is recreated on each resume only while logged in; onStop removes it.
        if (isLogin) {
            KuaifaMyWindowManager.createSmallWindow(activity.getApplicationContext());
        }

    }

    /**
     * [其他功能:Activity _onStop] *
     */
    @Override
    public void onStop() {

        HLog.i(TAG, "onStop[]");

        // Both the small and big windows are removed only when the manager reports a window
        // showing.
        if (KuaifaMyWindowManager.isWindowShowing()) {
            KuaifaMyWindowManager.removeSmallWindow(activity.getApplicationContext());
            KuaifaMyWindowManager.removeBigWindow(activity.getApplicationContext());
        }
        // 如果打开了日志捕获开关，则应该关闭掉
        if (catchLogs && logHandler != null) {

            // Capture is not restarted in onResume, so after a stop only a new getGameConfig reply
            // can start logging again.
            logHandler.stopCatch();
        }

    }

    /**
     * [其他功能:Activity _onDestroy] *
     */
    public void onDestroy() {

        // Only logs; no fields are cleared, so the singleton keeps its activity, window and login
        // flag after destroy.
        HLog.i(TAG, "onDestroy[]");

    }

    /**
     * [其他功能:如果目标Activity启动模式设置为”singleTask“或者”singleTop“，而该Activity已经存在实例，则系统会调用其_onNewIntent] *
     */
    @Override
    public void onNewIntent(Intent intent) {

        HLog.i(TAG, "onNewIntent[" + intent + "]");

    }

    /**
     * [其他功能:系统配置发生变化时调用,例如:横竖屏切换] *
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        HLog.i(TAG, "onConfigurationChanged[]");

    }

    /**
     * [其他功能:配置项] *
     */
    @Override
    public void appOnCreate(Context ctx, Bundle bundle) {

        // Like the other application hooks below, this only logs, and a null bundle throws in
        // toString.
        HLog.i(TAG, "appOnCreate[" + bundle.toString() + "]");

    }

    /**
     * [其他功能:配置项] *
     */
    @Override
    public void appAttachBaseContext(Context ctx, Bundle bundle) {

        HLog.i(TAG, "appAttachBaseContext[" + bundle.toString() + "]");

    }

    /**
     * [其他功能:配置项] *
     */
    @Override
    public void appOnTerminate(Context ctx, Bundle bundle) {

        HLog.i(TAG, "appOnTerminate[" + bundle.toString() + "]");

    }

    /**
     * [其他功能:Activity保存现场时调用] *
     */
    @Override
    public void onSaveInstanceState(Bundle bundle, ISDKKitCallBack iCallBack) {

        HLog.i(TAG, "onSaveInstanceState[" + bundle.toString() + "]");

    }

    /**
     * [快发窗口:窗口的取消键回调逻辑] *
     */
    @Override
    public void setNegativeButton(SDKKitResponse response, int actionType) {
        // Cancelling any window closes it and forwards the window's own response with its action
        // type; the pay case also stamps the server order number when the response has a body.
        switch (actionType) {
            case KuaifaPopupWindow.WINDOW_PAY:// 支付

                if (response.getBody() != null) {
                    // 支付回调中填充自己的订单编号到返回对象
                    response.getBody().setPayKitOrderId(hjrOrderId);
                }
                hjrWindow.dismiss();
                mGlobalCallBack.onResponse(response, actionType);
                break;
            default:
                hjrWindow.dismiss();
                mGlobalCallBack.onResponse(response, actionType);
                break;
        }
    }

    /**
     * [快发窗口:窗口的确定键回调逻辑] *
     */
    @Override
    public void setPositiveButton(SDKKitResponse response, int actionType) {
        // Each window's confirm button leads to a different branch, and the login and pay branches
        // close the window only after their server reply arrives.
        switch (actionType) {
            case KuaifaPopupWindow.WINDOW_LOGIN:// 登录
                handleLoginCallBack(response);
                break;
            case KuaifaPopupWindow.WINDOW_PAY:// 支付
                modifyOrderInformation(response);
                break;
            case KuaifaPopupWindow.WINDOW_LOGOUT:// 注销
                // isLogin is cleared before the caller is notified, so a login call made from
                // inside that callback is not refused.
                isLogin = false;
                // 删除小悬浮窗
                KuaifaMyWindowManager.removeSmallWindow(activity.getApplicationContext());
                KuaifaMyWindowManager.removeBigWindow(activity.getApplicationContext());
                mGlobalCallBack.onResponse(response, actionType);
                hjrWindow.dismiss();
                break;
            case KuaifaPopupWindow.WINDOW_USERCENTER:// 用户中心:切换帐号

                hjrWindow.dismiss();
                // The flag is true only during this synchronous login call, which skips its
                // already-logged-in check, reopens the login window and returns; the new login
                // then completes through the login branch like a first one.
                hasFromSwitchAccount = true;
                // loginBundle is non-null here because userCenter requires isLogin, which only a
                // completed login flow sets; mGlobalCallBack is still the user-center caller, so
                // that caller receives the new login's result.
                login(loginBundle, mGlobalCallBack);
                hasFromSwitchAccount = false;
                break;
            default:
                mGlobalCallBack.onResponse(response, actionType);
                hjrWindow.dismiss();
                break;
        }
    }

    /**
     * [快发窗口: 处理登录回调结果] *
     */
    private void handleLoginCallBack(final SDKKitResponse response) {
        // The login window's response head code is sent to the server as the type parameter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", response.getHead().getCode());
        http.get(
                HTTPInvokeHelper.URL_USER_LOGIN, params,
                new HTTPInvokeHelper.HTTPCallBack() {

                    @Override
                    public void handleResponse(JSONObject retObj) {
                        try {

                            // A null reply, a nonzero result and a success all fall through to the
                            // single notification below instead of returning early.
                            if (retObj == null) {
                                response.getHead().setStatus(-1);
                                response.getHead().setErrorMsg("登录失败，网络请求错误");
                            } else if (retObj.getJSONObject("info").getInt(
                                    "result") != 0) {

                                response.getHead().setStatus(-1);
                                response.getHead()
                                        .setErrorMsg(
                                                retObj.getJSONObject("info")
                                                        .getString(
                                                                "errorinfo"));

                            } else {

                                // getBody() must be non-null here; a null body throws into the
                                // catch, and the login counts as failed.
                                response.getBody().setLoginUserId(
                                        retObj.getJSONObject("data")
                                                .getString("uid"));
                                response.getBody().setLoginAuthToken(
                                        retObj.getJSONObject("data")
                                                .getString("token"));
                                response.getBody().setOpenId(
                                        retObj.getJSONObject("data")
                                                .getString("openid"));
                                String base64UserName = retObj
                                        .getJSONObject("data").getString(
                                                "nickname");
                                // The nickname arrives Base64-encoded and is decoded into bytes,
                                // then into text with the platform default charset.
                                String userName = new String(Base64.decode(base64UserName
                                        .getBytes(), Base64.DEFAULT));
                                response.getBody().setLoginUserName(
                                        userName);

                                // The only place isLogin becomes true; it enables pay, userCenter
                                // and logout, and the floating window on resume.
                                isLogin = true;
                                KuaifaMyWindowManager.createSmallWindow(activity.getApplicationContext());
                            }

                            // The caller is notified with action 1 on success and on both failure
                            // paths. If an exception is thrown, the catch reports the failure, and
                            // the window is still closed.
                            mGlobalCallBack.onResponse(response,
                                    1);

                        } catch (Exception e) {

                            e.printStackTrace();
                            response.getHead().setStatus(-1);
                            response.getHead().setErrorMsg("登录失败，网络请求错误");
                            mGlobalCallBack.onResponse(response, 1);

                        } finally {

                            // The finally block closes the window on every path, including after
                            // the catch has reported a failure.
                            hjrWindow.dismiss();
                        }
                    }

                });

    }

    /**
     * [快发窗口:修改支付订单信息] *
     */
    private void modifyOrderInformation(final SDKKitResponse response) {

        // hjrOrderId is never cleared, so if this order number has not been refreshed by a newer
        // pay call, the number from the previous pay is sent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderid", hjrOrderId);

        http.get(
                HTTPInvokeHelper.URL_ORDER_UPDATE,
                map,
                new HTTPInvokeHelper.HTTPCallBack() {

                    @Override
                    public void handleResponse(JSONObject retObj) {

                        try {
                            // Unlike pay's failure paths, the window's own response is reused;
                            // only the head is overwritten on failure, and on success the head the
                            // window set is passed through unchanged.
                            if (retObj == null) {
                                response.getHead().setStatus(-1);
                                response.getHead()
                                        .setErrorMsg("支付失败，网络请求错误");
                            } else if (retObj.getJSONObject("info").getInt(
                                    "result") != 0) {

                                response.getHead().setStatus(-1);
                                response.getHead()
                                        .setErrorMsg(
                                                retObj.getJSONObject("info")
                                                        .getString(
                                                                "errorinfo"));
                            }

                            // 支付回调中填充自己的订单编号到返回对象

                            response.getBody().setPayKitOrderId(
                                    hjrOrderId);
                            // If response.getBody() is null, the call above throws, which is
                            // caught below and reported as a failed payment.
                            mGlobalCallBack.onResponse(response,
                                    6);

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

    /**
     * 传递Context到平台SDK时执行
     */
    @Override
    public void setContext(Context context) {
        // The cast requires an Activity, so any other Context throws ClassCastException; the
        // window receives the new activity only if init has already created it.
        HLog.i(TAG, "setContext[" + context.toString() + "]");

        this.activity = (Activity) context;

        if (hjrWindow != null)
            hjrWindow.setContext(activity);
    }
}
