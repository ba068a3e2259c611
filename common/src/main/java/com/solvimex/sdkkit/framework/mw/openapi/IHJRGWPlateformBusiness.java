package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;

/**
 * Platform business interface
 */
public interface IHJRGWPlateformBusiness {

    /**
     * 初始化SDK
     *
     * @param activity activity
     */
    void init(Activity activity);

    /**
     * 用户登陆的方法
     *
     * @param activity activity
     */
    void login(Activity activity);

    /**
     * 用户支付的方法
     *
     * @param paramsContainer {@link ParamsContainer}
     */
    void pay(ParamsContainer paramsContainer);

    /**
     * 打开用户中心
     */
    void userCenter();

    /**
     * 用于用户注销
     */
    void logout();

    /**
     * 退出游戏的方法
     *
     * @param activity activity
     */
    void exitGame(Activity activity);

    /**
     * 获取支付订单信息
     *
     * @param paramsContainer {@link ParamsContainer}
     */
    void getOrderInfo(ParamsContainer paramsContainer);

    /**
     * 同步游戏界面上下文对象
     *
     * @param activity activity
     */
    void setContext(Activity activity);

    /**
     * 获取当前CP
     *
     * @return 当前CP
     */
    String getCurrentCp();

}
