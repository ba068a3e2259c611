/*
 * Builds the parameter bundle for each platform action and hands it to MasterDistributer. init
 * must run first, because it loads the PropertiesConfig store and keeps the activity, and the
 * login, pay, userCenter, logout and getOrderInfo paths read those fields. Most bundles are filled
 * from config entries under fixed key names. pay and getOrderInfo start from a ParamsContainer
 * converted by ParamsBundler, and ParamsVerifier checks those two bundles and init's before they
 * are forwarded. Each action reaches the singleton distributer, which only keeps the context given
 * to whichever getInstance call created it.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;
import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;
import com.solvimex.sdkkit.framework.mw.util.ParamsBundler;
import com.solvimex.sdkkit.framework.mw.distributer.MasterDistributer;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * IHJRGWPlateformBusiness implementation class
 */
public final class HJRGWPlateformBusinessImpl implements
        IHJRGWPlateformBusiness {

    /**
     * Assigned only in init, so every later method that reads config values depends on init having
     * run; before that, this field is null.
     */
    private PropertiesConfig configStore;

    /**
     * Last activity passed to init or login; pay, userCenter, logout, getOrderInfo and exitGame
     * pass it to MasterDistributer.getInstance.
     */
    private Activity activity;

    /**
     * Only its class is sent to the proxy during init, so it must be non-null by the time init
     * runs.
     */
    private HJRSDKKitPlateformCallBack callBack;

    protected HJRGWPlateformBusinessImpl(HJRSDKKitPlateformCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void init(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("The action [android.hjr.framework.ACTION_INIT] argument is null");
        }
        configStore = PropertiesConfig.getInstance(activity);
        this.activity = activity;
        Bundle bundle = new Bundle();
        String initAmount = configStore.getValue("initAmount");
        String[] initAmounts = null;
        // Splits on a literal "|", so "6|30|98" gives {"6","30","98"}. A missing or empty value
        // leaves the array null, and that null is still put under initAmount.
        if (initAmount != null && !initAmount.isEmpty()) {
            initAmounts = initAmount.split("\\|");
        }

        bundle.putStringArray("initAmount", initAmounts);    //支持的金额列表，以“|”分隔，组装成一维数组
        bundle.putString("appId", configStore.getValue("appId"));
        bundle.putString("appKey", configStore.getValue("appKey"));
        bundle.putString("appSecret", configStore.getValue("appSecret"));
        bundle.putString("channelId", configStore.getValue("channelId"));    //	渠道ID
        bundle.putString("debugMode", configStore.getValue("debugMode"));
        bundle.putString("gameId", configStore.getValue("gameId"));    //游戏ID
        bundle.putString("gameName", configStore.getValue("gameName"));    //游戏名
        bundle.putString("gameType", configStore.getValue("gameType"));
        bundle.putString("packageId", configStore.getValue("packageId"));
        bundle.putString("privateKeyTool", configStore.getValue("privateKeyTool"));
        bundle.putString("publicKeyChannel", configStore.getValue("publicKeyChannel"));
        bundle.putString("screen_oriention", configStore.getValue("screen_oriention"));
        bundle.putString("serverId", configStore.getValue("serverId"));    //服务器ID
        bundle.putString("toolbar", configStore.getValue("toolbar"));
        bundle.putString("initWay", configStore.getValue("initWay"));
        bundle.putString("merchantId", configStore.getValue("merchantId"));
        bundle.putString("extInfo", configStore.getValue("init_extInfo"));    // 扩展信息
        bundle.putString("extInfo2", configStore.getValue("init_extInfo1"));    // 扩展信息
        bundle.putString("extInfo3", configStore.getValue("init_extInfo2"));    // 扩展信息

        // putString above always adds the key, even with a null value, so this check passes on
        // every init. HLog.DEBUG ends up true only when the configured debugMode is exactly "0".
        if (bundle.containsKey("debugMode")) {
            HLog.DEBUG = "0".equals(bundle.getString("debugMode"));
        }
        ParamsVerifier.verifyParams("android.hjr.framework.ACTION_INIT", bundle, 20);
        // If this is the first request for the distributer, the activity becomes its stored
        // context. The callback's class, not the callback instance, is passed on.
        MasterDistributer.getInstance(activity).init(activity, bundle,
                callBack.getClass());
    }


    @Override
    public final void login(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("The action [android.hjr.framework.ACTION_LOGIN] argument is null");
        }
        this.activity = activity;
        Bundle bundle = new Bundle();
        bundle.putString("login_type",
                configStore.getValue("login_type"));      //登陆方式
        bundle.putString("login_server_url",
                configStore.getValue("login_server_url"));  //登陆接口地址
        bundle.putString("login_server_port",
                configStore.getValue("login_server_port"));  //登陆接口端口号
        bundle.putString("login_server_id",
                configStore.getValue("login_server_id"));    // 服务器编号
        // The flag is false only for the value "0"; any other value turns server selection on.
        bundle.putBoolean(
                "login_show_server",
                !configStore.getValue("login_show_server").equals("0"));  //是否显示服务器选择界面  0：不显示
        bundle.putString("extInfo",
                configStore.getValue("login_extInfo"));  //扩展信息
        bundle.putString("extInfo2",
                configStore.getValue("login_extInfo1"));  // 扩展信息
        bundle.putString("extInfo3",
                configStore.getValue("login_extInfo2"));   //扩展信息
        MasterDistributer.getInstance(activity).login(bundle);
    }

    @Override
    public final void pay(ParamsContainer paramsContainer) {
        Bundle bundle = ParamsBundler.toBundle(paramsContainer);
        // Verification runs before productid is turned into text, so it sees the value exactly as
        // ParamsBundler produced it.
        ParamsVerifier.verifyParams("android.hjr.framework.ACTION_PAY", bundle, 13);
        if (bundle.containsKey("productid")) {
            // Bundle.getInt returns 0 when the key holds no int, so only an int product id keeps
            // its value here; for example 1001 becomes "1001".
            bundle.putString("productid", String.valueOf(bundle.getInt("productid")));
        }
        bundle.putString("payWay", configStore.getValue("payWay"));   // 支付方式
        bundle.putString("rate", configStore.getValue("payRate"));   //  兑换比例
        bundle.putString("publickey", configStore.getValue("publickey"));     // 公钥
        bundle.putString("privatekey", configStore.getValue("privatekey"));    // 私钥
        bundle.putString("notifyUri", configStore.getValue("notifyUri"));             //服务器后台接受支付结果的地址
        bundle.putString("appName", configStore.getValue("appName"));     //游戏名称
        bundle.putString("coinname", configStore.getValue("coinname"));  //单位
        // grade is always sent as "1" rather than read from the config.
        bundle.putString("grade", "1");
        bundle.putString("extInfo2", configStore.getValue("pay_extInfo2"));    //扩展信息
        bundle.putString("extInfo3", configStore.getValue("pay_extInfo3"));    //扩展信息
        bundle.putString("pay_extInfo4", configStore.getValue("pay_extInfo4"));     //扩展信息
        // An int count becomes text and a missing one "0"; a text count stays, so "" meets the empty-count check.
        bundle.putString("product_num", bundle.get("product_num") instanceof String ? bundle.getString("product_num") : String.valueOf(bundle.getInt("product_num")));
        // The stored activity from init or login matters only if the distributer does not exist
        // yet.
        MasterDistributer.getInstance(activity).pay(bundle);
    }

    @Override
    public final void userCenter() {
        Bundle params = new Bundle();
        params.putString("extInfo", configStore.getValue("usercenter_extInfo"));
        params.putString("extInfo2", configStore.getValue("usercenter_extInfo2"));
        params.putString("extInfo3", configStore.getValue("usercenter_extInfo3"));
        MasterDistributer.getInstance(activity).userCenter(params);
    }

    @Override
    public final void logout() {
        Bundle bundle = new Bundle();
        bundle.putString("extInfo", configStore.getValue("logout_extInfo"));
        bundle.putString("extInfo2", configStore.getValue("logout_extInfo2"));
        bundle.putString("extInfo3", configStore.getValue("logout_extInfo3"));
        MasterDistributer.getInstance(activity).logout(bundle);
    }

    @Override
    public final void getOrderInfo(ParamsContainer paramsContainer) {
        Bundle bundle = ParamsBundler.toBundle(paramsContainer);
        // Checked before forwarding; this bundle carries only what the container holds, with no
        // config values added.
        ParamsVerifier.verifyParams("android.hjr.framework.ACTION_ORDER_INFO", bundle, 1);
        MasterDistributer.getInstance(activity).getOrderInfo(bundle);
    }

    @Override
    public final void exitGame(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("The action [android.hjr.framework.ACTION_EXITGAME] argument is null");
        }
        // this.activity only matters if the distributer is not yet created. The argument is the
        // activity forwarded, and the distributer takes its application context as the shared
        // context.
        MasterDistributer.getInstance(this.activity).exitGame(activity);
    }

    @Override
    public final void setContext(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("The action [android.hjr.framework.ACTION_RECONTEXT] argument is null");
        }
        // The activity reaches the proxy as a plain Context and also replaces the distributer's
        // shared context.
        MasterDistributer.getInstance(activity).setContext(activity);
    }

    @Override public final String getCurrentCp() {
        // Uses the getter that takes no context, so if no earlier call created the distributer,
        // this returns the "matrix" default.
        return MasterDistributer.getInstance().getCurrentCp();
    }
}
