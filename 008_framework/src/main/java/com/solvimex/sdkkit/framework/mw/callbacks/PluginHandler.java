/*
 * Turns plugin results into calls on the game's callback, choosing the handler by a numeric result
 * type. Login results update the shared AccountManager user record. Once push registration has
 * succeeded, a successful login also reports the push token through PlatformCollectionsImpl. A
 * successful pay result does not reach the game at once: it stores the order id and asks
 * PlatformPayImpl for order info, and the next type-16 result delivers payCallBack. setCallBack
 * must run before handleCallback, because it is the only place both the callback and the account
 * manager are set.
 */
package com.solvimex.sdkkit.framework.mw.callbacks;

import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.mw.account.AccountManager;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformCollectionsImpl;
import com.solvimex.sdkkit.framework.mw.openapi.PlatformPayImpl;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.util.HLog;

public final class PluginHandler {

    /**
     * Receives every forwarded result, and is null until setCallBack runs.
     */
    private HJRSDKKitPlateformCallBack callBack;
    private AccountManager accountManager;
    /**
     * Set when a successful pay starts the order-info query. The next type-16 result clears it and
     * goes to payCallBack instead of getOrderResultCallBack.
     */
    private boolean payPending = false;
    /**
     * Becomes true on the first successful push registration (type 4) and is never reset here. It
     * gates the push token report after login.
     */
    private boolean pushEnabled = false;
    /**
     * Limits initCallBack to one delivery; any later type-0 result is only logged.
     */
    private boolean initCalled = false;

    /**
     * Order id from the last type-6 result, reused when the type-16 confirmation arrives because
     * that result's own order data is not read.
     */
    private String orderId = "";

    public PluginHandler() {
    }


    protected final void setCallBack(HJRSDKKitPlateformCallBack gameCallBack) {
        callBack = gameCallBack;
        accountManager = AccountManager.getInstance();
    }

    /**
     * cr must be non-null, since only its head is null-checked. Every path except a repeated init
     * ends by logging the label, retStatus and retMessage on one line.
     */
    protected final void handleCallback(int retStatus, int retStatusType, SDKKitResponse cr) {

        String retMessage = "";
        String tag = "PluginHandler";
        if (cr.getHead() == null) {
            retMessage = "callback message is null";
        } else {
            retMessage = cr.getHead().getErrorMsg();
        }

        StringBuilder msg = new StringBuilder();
        switch (retStatusType) {
            case 0:
                msg.append("initCallBack-->");
                if (initCalled) {
                    HLog.i(tag, "init callback hasInitCallBacked true -->retMessage#" + retMessage
                            + "retStatus#" + retStatus);
                    return;
                }
                callBack.initCallBack(retStatus, retMessage);
                initCalled = true;
                break;
            case 1:

                //登录成功取出用户对象
                String loginUserId = "";
                String loginOpenId = "";
                String loginUserName = "";
                String loginAuthToken = "";

                // Without a body, the game receives empty strings for all four login fields.
                if (cr.getBody() != null) {
                    loginUserId    = cr.getBody().getLoginUserId();
                    loginOpenId    = cr.getBody().getOpenId();
                    loginUserName  = cr.getBody().getLoginUserName();
                    loginAuthToken = cr.getBody().getLoginAuthToken();
                }

                msg.append("loginCallBack-->");
                msg.append(" loginUserId#" + loginUserId);
                msg.append(",loginUserName#" + loginUserName);
                msg.append(",loginAuthToken#"
                        + (loginAuthToken == null || loginAuthToken.length() == 0 ? loginAuthToken : "***"));
                msg.append(",loginOpenId#" + loginOpenId);
                msg.append(",switchUserFlag#" + accountManager.getSwitchUserFlag());

                if (retStatus == HJRSDKKitPlateformCallBack.STATUS_SUCCESS) { // a failed login leaves the current user as it is
                    accountManager.setOpenId(loginOpenId);
                    accountManager.setUserId(loginUserId);
                    accountManager.setAuthToken(loginAuthToken);
                    accountManager.setUserName(loginUserName);
                    accountManager.updateLoginState();
                }

                callBack.loginCallBack(loginUserId, loginUserName,
                        loginOpenId, loginAuthToken, accountManager.getSwitchUserFlag(),
                        retStatus, retMessage);

                // Example: if push registration succeeded earlier, a successful login sends
                // openid, the stored push token and the type "getui" as a DATA_PUSH_RECORD event.
                if (retStatus == HJRSDKKitPlateformCallBack.STATUS_SUCCESS && pushEnabled) {
                    ParamsContainer paramsContainer = new ParamsContainer();
                    paramsContainer.putString("openid", accountManager.getOpenId());
                    paramsContainer.putString("pushtoken", accountManager.getPushToken());
                    paramsContainer.putString("pushtype", "getui");
                    PlatformCollectionsImpl.getInstance().onDatas(DataTypes.DATA_PUSH_RECORD, paramsContainer);
                }
                break;
            case 6:

                // The order id is kept even on failure, so the failed payCallBack can report it.
                orderId = cr.getBody() == null ? "" : cr.getBody().getPayKitOrderId();

                if (retStatus == HJRSDKKitPlateformCallBack.STATUS_SUCCESS) {
                    HLog.i(tag, "Pay return success , Begin confirm order information");
                    // Set before getOrderInfo, so any type-16 result coming back from the query,
                    // even inside that call, is matched to this payment.
                    payPending = true;
                    ParamsContainer paramsContainer = new ParamsContainer();
                    paramsContainer.putString("appOrderId", orderId);
                    PlatformPayImpl.getSharedInstance().getOrderInfo(paramsContainer);
                } else {
                    msg.append("payCallBack-->");
                    msg.append(" orderId#" + orderId);
                    callBack.payCallBack(orderId, retStatus, retMessage);
                }

                break;
            case 16:
                // Example: a successful type 6 with order "A1" sets the flag. The next type-16
                // result calls payCallBack("A1", status, message) with the type-16 status and
                // message, and any type-16 after that goes to getOrderResultCallBack.
                if (payPending) {
                    payPending = false;
                    HLog.i(tag, "Confirm order information return ");
                    msg.append("payCallBack-->");
                    msg.append(" orderId#" + orderId);
                    callBack.payCallBack(orderId, retStatus, retMessage);
                } else {
                    msg.append("getOrderResultCallBack-->");
                    // Outside a pending payment, the order id comes from the head's code, or is
                    // empty when there is no head.
                    String appOrderId = cr.getHead() == null ? "" : cr.getHead().getCode();
                    callBack.getOrderResultCallBack(appOrderId, retStatus, retMessage);
                }
                break;
            case 3:
                msg.append("logoutCallBack-->");
                // Stored login info is cleared before the game hears of the logout, whatever
                // retStatus says.
                accountManager.clearLoginInfo();
                callBack.logoutCallBack(retStatus, retMessage);
                break;
            case 8:
                msg.append("exitGameCallBack-->");
                callBack.exitGameCallBack(retStatus, retMessage);
                break;
            case 4:
                msg.append("pushRegister-->");
                // Push stays disabled unless registration succeeds; the body's ext info holds the
                // device token (without a body the stored token stays).
                if (retStatus == HJRSDKKitPlateformCallBack.STATUS_SUCCESS) {
                    pushEnabled = true;
                    String deviceToken = cr.getBody() == null ? accountManager.getPushToken() : cr.getBody().getExtInfo();
                    accountManager.setPushToken(deviceToken);
                    msg.append(" deviceToken#").append(deviceToken);
                }

                break;

            case 53:
                msg.append("pushReceiveCallBack-->");
                callBack.pushReceiveCallBack(retStatus, retMessage);
                break;

            default:
                // Unknown types reach no game callback; they are only logged.
                msg.append("Unknown CallBack:").append(retStatusType);
                msg.append(",");
                break;
        }
        msg.append(" retStatus#" + retStatus);
        msg.append(",retMessage#" + retMessage);
        HLog.i(tag, msg.toString());
    }
}
