/*
 * Routes plugin SDK responses, told apart by a numeric callback code, to the game's platform
 * callback, and carries state from one response to the next. attach must run first, because it
 * sets the callback and the shared GameRoleInfo session that dispatchCallback uses. Fields
 * remember whether init was already reported, whether push registration succeeded and which order
 * id the last pay response carried. A repeated init, a login or an order result therefore behaves
 * according to earlier events. The login case also copies the user fields into the session and,
 * once push is registered, sends a push record through PlatformCollectionsImpl.
 */
package com.solvimex.sdkkit.framework.mw.core;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.mw.data.GameRoleInfo;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformCollectionsImpl;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * 插件平台回调
 */
public final class PluginHandler {

    private boolean confirmingOrder = false;
    private boolean pushRegistered = false;
    /**
     * Limits the init report to one: after the first code-0 response, later ones are only logged
     * and dropped.
     */
    private boolean initCallbackDone = false;
    /**
     * Order id from the most recent pay (code 6) response; an empty string until such a response
     * arrives.
     */
    private String lastOrderId = "";
    private GameRoleInfo session;
    private HJRSDKKitPlateformCallBack callback;

    protected final void attach(HJRSDKKitPlateformCallBack plateformCallBack) {
        this.callback = plateformCallBack;
        this.session = GameRoleInfo.getInstance();
    }

    /**
     * callbackCode selects the event: 0 init, 1 login, 16 order result, 3 logout, 6 pay, 8 exit, 4
     * push register, 53 push receive. status is the result passed on to the game, with 1
     * treated as success. Every path except the early returns ends with one log line.
     */
    protected final void dispatchCallback(int status, int callbackCode, SDKKitResponse response) {
        // Taken from the response head, with a fixed text when the head is null; the response
        // itself must not be null.
        String retMessage = response.getHead() == null ? "callback message is null" : response.getHead().getErrorMsg();
        StringBuilder logLine = new StringBuilder();
        switch (callbackCode) {
            case 0:
                logLine.append("initCallBack-->");
                if (initCallbackDone) {
                    HLog.i("PluginHandler", "init callback hasInitCallBacked true -->retMessage#" + retMessage + "retStatus#" + status);
                    return;
                }
                callback.initCallBack(status, retMessage);
                initCallbackDone = true;
                break;
            case 1:
                // These stay empty strings when the response has no body, so the game and the
                // session receive "" for every user field.
                String loginUserId = "";
                String openId = "";
                String nickName = "";
                String token = "";
                if (response.getBody() != null) {
                    loginUserId = response.getBody().getLoginUserId();
                    openId = response.getBody().getOpenId();
                    nickName = response.getBody().getLoginUserName();
                    token = response.getBody().getLoginAuthToken();
                }
                logLine.append("loginCallBack-->");
                logLine.append(" loginUserId#" + loginUserId);
                logLine.append(",loginUserName#" + nickName);
                // A token with content is logged as ***, while a null or empty one is logged as it
                // is, e.g. "abc" gives *** and "" gives "".
                logLine.append(",loginAuthToken#" + (token == null || token.length() == 0 ? token : "***"));
                logLine.append(",loginOpenId#" + openId);
                logLine.append(",switchUserFlag#" + session.isSwitchUser());
                callback.loginCallBack(loginUserId, nickName, openId, token,
                        session.isSwitchUser(), status, retMessage);
                // The push record is sent only when an earlier case 4 with status 1 has set
                // pushRegistered. If login succeeds before push registration, no record is sent
                // for that login.
                if (status == 1) {
                    // 登录成功后，向平台上传push token
                    if (pushRegistered) {
                        ParamsContainer c = new ParamsContainer();
                        c.putString("openid", openId);
                        c.putString("pushtoken", session.getPushToken());
                        c.putString("pushtype", "getui");
                        PlatformCollectionsImpl.getInstance().onDatas(
                                DataTypes.DATA_PUSH_RECORD, c);
                    }
                }

                // 切换用户且type==-1时直接返回，不覆盖当前的用户信息
                if (session.isSwitchUser() && status == -1) {
                    // This return also skips the final log line; the game was already told of the
                    // result above.
                    return;
                }
                // Reached for every status except a switch-user -1, so a failed login with status
                // 0 and no body stores empty strings here.
                session.setOpenId(openId);
                session.setLoginUserId(loginUserId);
                session.setLoginAuthToken(token);
                session.setLoginUserName(nickName);

                if (status == 1) {
                    // Only status 1 calls the session's success hook; the fields above are written
                    // either way.
                    session.onLoginSuccess();
                }

                break;
            case 16:
                // Once set, the flag reports the order kept by the last pay response through
                // payCallBack, and it is cleared so this happens once. Otherwise the head code ("" with
                // no head) is passed on as the order id.
                if (confirmingOrder) {
                    confirmingOrder = false;
                    HLog.i("PluginHandler", "Confirm order information return ");
                    logLine.append("payCallBack-->");
                    logLine.append(" orderId#" + lastOrderId);
                    callback.payCallBack(lastOrderId, status, retMessage);
                } else {
                    logLine.append("getOrderResultCallBack-->");
                    String orderId = response.getHead() == null ? "" : response.getHead().getCode();
                    callback.getOrderResultCallBack(orderId, status, retMessage);
                }
                break;
            case 3:
                logLine.append("logoutCallBack-->");
                // onLogout runs on the session before the game's logoutCallBack is called.
                session.onLogout();
                callback.logoutCallBack(status, retMessage);
                break;
            case 6:
                // Stored before the status check so that a later code-16 response can report the
                // same order id.
                lastOrderId = response.getBody() == null ? "" : response.getBody().getPayKitOrderId();
                // Both branches pass the same values to payCallBack; on success the order id is
                // left out of the final log line and a separate line is written instead.
                if (status == 1) {
                    HLog.i("PluginHandler", "Pay return success , Begin confirm order information");
                    callback.payCallBack(lastOrderId, status, retMessage);
                } else {
                    logLine.append("payCallBack-->");
                    logLine.append(" orderId#" + lastOrderId);
                    callback.payCallBack(lastOrderId, status, retMessage);
                }
                break;
            case 8:
                logLine.append("exitGameCallBack-->");
                callback.exitGameCallBack(status, retMessage);
                break;
            case 4:
                logLine.append("pushRegister-->");
                if (status == 1) {
                    // A failed registration leaves the flag unchanged, so an earlier success still
                    // counts for later logins.
                    pushRegistered = true;
                    // The device token is read from the body's extInfo; without a body an empty
                    // string is stored.
                    String deviceToken = response.getBody() == null ? "" : response.getBody().getExtInfo();
                    session.setDeviceToken(deviceToken);
                    logLine.append(" deviceToken#" + deviceToken);
                }
                break;
            case 53:
                logLine.append("pushReceiveCallBack-->");
                callback.pushReceiveCallBack(status, retMessage);
                break;
            default:
                // An unknown code reaches no game callback and is only logged.
                logLine.append("Unknown CallBack:" + callbackCode);
                logLine.append(",");
                break;
        }
        // Every path that gets here, known or unknown code, ends with one log line.
        logLine.append(" retStatus#" + status);
        logLine.append(",retMessage#" + retMessage);

        HLog.i("PluginHandler", logLine.toString());
    }

}
