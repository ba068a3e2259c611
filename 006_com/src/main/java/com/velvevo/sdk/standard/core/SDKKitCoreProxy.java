/*
 * Adapts SDKKitCore to the game's HJRSDKKitPlateformCallBack. Game calls pass straight through,
 * with this object as the core's callback wherever the core takes one, and each result is routed
 * by its request code to one game callback method. It also tracks whether a user is logged in, so
 * a later successful login can be reported as an account switch. init must run first, because it
 * sets the callback and the activity that the other methods use.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.util.HLog;
import com.velvevo.sdk.standard.SDKKitCallback;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

/**
 * What MasterDistributer reaches by reflection: each call goes to SDKKitCore, the statistics
 * hooks to SDKKitStatistic. The core's results go to the game's HJRSDKKitPlateformCallBack, of
 * the class init is given: the game activity when it is one, else a new instance of the class.
 */
public final class SDKKitCoreProxy implements SDKKitCallback {

    private static final String TAG = "SDKKitCoreProxy";
    private static SDKKitCoreProxy instance;
    private final SDKKitCore core = SDKKitCore.getInstance();
    private HJRSDKKitPlateformCallBack callBack;
    private Activity activity;
    /** Whether a user was logged in before a login result: true when the user switched account. */
    private boolean loggedIn;

    public static synchronized SDKKitCoreProxy getInstance() {
        if (instance == null) {
            instance = new SDKKitCoreProxy();
        }
        return instance;
    }

    public void init(Activity activity, Bundle bundle, Class<?> callBackClass) throws ReflectiveOperationException {
        this.activity = activity;
        // An activity of the callback class is used itself; otherwise the class needs a
        // no-argument constructor, and any reflection failure is thrown to the caller before the
        // core is touched.
        callBack = (HJRSDKKitPlateformCallBack) (callBackClass.isInstance(activity) ? activity
                : callBackClass.getDeclaredConstructor().newInstance());
        // The callback is set before core.init so that the init result, code 0, has a target.
        core.init(activity, bundle, this);
    }

    public void login(Bundle bundle) {
        core.login(bundle, this);
    }

    public void userCenter(Bundle bundle) {
        core.userCenter(bundle);
    }

    public void logout(Bundle bundle) {
        core.logout(bundle);
    }

    public void pay(Bundle bundle) {
        core.pay(bundle, this);
    }

    public void getOrderInfo(Bundle bundle) {
        core.getOrderInfo(bundle, this);
    }

    public void exitGame(Activity activity) {
        SDKKitCore.exitGame(activity, this);
    }

    public void setContext(Context context) {
        core.setContext(context);
    }

    public void onStop() {
        core.onStop();
    }

    public void onResume() {
        core.onResume();
    }

    public void onPause() {
        SDKKitCore.onPause();
    }

    public void onDestroy() {
        SDKKitCore.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        core.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDKKitCore.onSaveInstanceState(outState);
    }

    public void onNewIntent(Intent intent) {
        core.onNewIntent(intent);
    }

    /**
     * The statistics hooks use the activity saved by init.
     */
    public void onLogin(Bundle data) {
        SDKKitStatistic.getIntance(activity).doTjLogin(data);
    }

    public void onPay(Bundle data) {
        SDKKitStatistic.getIntance(activity).doTjPay(data);
    }

    public void onUpgrade(Bundle data) {
        SDKKitStatistic.getIntance(activity).doTjUpgrade(data);
    }

    public void onCreateRole(Bundle data) {
        SDKKitStatistic.getIntance(activity).doTjCreateRole(data);
    }

    public void onButtonClick(Bundle data) {
        SDKKitStatistic.getIntance(activity).doTjClick(data);
    }

    public void onServerRoleInfo(Bundle data) {
        SDKKitStatistic.getIntance(activity).doTjServerRoleInfo(data);
    }

    @Override
    public void onResponse(SDKKitResponse response, int code) {
        int status = response.getHead().getStatus();
        String msg = response.getHead().getErrorMsg();
        // A missing body is replaced by an empty one, so the login and pay getters can be called
        // without a null check.
        ResponseBody body = response.getBody() == null ? new ResponseBody() : response.getBody();
        HLog.i(TAG, "result code#" + code + ",status#" + status + ",msg#" + msg);
        switch (code) {
            case 0:
                callBack.initCallBack(status, msg);
                break;
            case 1:
                // Trace: a first successful login gives switchUser false and sets loggedIn; a
                // second success reports switchUser true; a failed login leaves loggedIn as it
                // was.
                boolean switchUser = loggedIn;
                loggedIn |= status == HJRSDKKitPlateformCallBack.STATUS_SUCCESS;
                callBack.loginCallBack(body.getLoginUserId(), body.getLoginUserName(), body.getOpenId(),
                        body.getLoginAuthToken(), switchUser, status, msg);
                break;
            case 3:
                // Only a successful logout clears loggedIn, so the next login is again not a
                // switch.
                loggedIn &= status != HJRSDKKitPlateformCallBack.STATUS_SUCCESS;
                callBack.logoutCallBack(status, msg);
                break;
            case 6:
                callBack.payCallBack(body.getPayKitOrderId(), status, msg);
                break;
            case 8:
                callBack.exitGameCallBack(status, msg);
                break;
            case 16:
                // The order query reports the head code, not anything from the body, as its
                // result.
                callBack.getOrderResultCallBack(response.getHead().getCode(), status, msg);
                break;
            default:
                // 7 (user centre) has no game callback.
                break;
        }
    }

    @Override
    public void onFailure(SDKKitResponse response, int code) {
        // Failures take the same route, so the game learns of them only through the status in its
        // callback.
        onResponse(response, code);
    }
}
