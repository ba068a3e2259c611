/*
 * Routes each data-collection event to the data plugin. The container becomes a Bundle, is checked
 * by ParamsVerifier under an action key for its type, gains or loses fields, and goes to
 * PluginDispatcher with a method name for that type and PluginTarget.PLUGIN_DATAS. The cases share
 * role details through RoleInfoHolder. Entering the game stores the role id, name, level, server
 * number and server name, and an upgrade replaces the level. Payment and upgrade reports read
 * these cached values back, so what they send depends on events handled earlier. getInstance hands
 * out one shared instance.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.cache.RoleInfoHolder;
import com.solvimex.sdkkit.framework.mw.util.ParamsBundler;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginTarget;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * 数据采集接口实现类
 */
public final class PlatformCollectionsImpl extends PlatformBase implements IPlatformCollections {
    // 单例
    private static PlatformCollectionsImpl instance = null;

    protected PlatformCollectionsImpl() {
        super();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlatformCollectionsImpl getInstance() {
        if (instance == null)
            instance = new PlatformCollectionsImpl();
        return instance;
    }

    /**
     * 数据采集
     *
     * @param type           数据采集的类型
     * @param paramsContainer 数据采集的参数实体类
     */
    @Override
    public final void onDatas(DataTypes type, ParamsContainer paramsContainer) {
        // A null container is rejected before any conversion or check happens.
        if (paramsContainer == null)
            throw new NullPointerException("The method onDatas arguments can not be null!");

        Bundle params = ParamsBundler.toBundle(paramsContainer);

        // A null type also throws NullPointerException here, because a switch on an enum
        // dereferences its value.
        switch (type) {
            case DATA_PAY:// 支付
                // The check runs before the role fields below are added.
                ParamsVerifier.verifyParams(actionPrefix + "DATA_PAY", params, 3);
                // usermark joins the cached user id and the current CP with "@", so user id 1001
                // and CP "abc" give "1001@abc".
                params.putString("usermark", RoleInfoHolder.getInstance().getUserId() + "@" + getCurrentCp());// 玩家CP账号id
                params.putString("serverno", RoleInfoHolder.getInstance().getServerNo());// 服务器id
                params.putString("role_server_name", RoleInfoHolder.getInstance().getRoleServerName());// 角色所在服务器名
                params.putString("rolemark", RoleInfoHolder.getInstance().getRoleId());// 角色id
                // The cached int level becomes text, so 12 is sent as "12".
                params.putString("grade", RoleInfoHolder.getInstance().getRoleLevel() + "");// 角色等级
                params.putString("role_name", RoleInfoHolder.getInstance().getRoleName());// 角色名
                // 角色id已作为rolemark上报
                params.remove("role_id");
                PluginDispatcher.dispatch("doTjPay", params, PluginTarget.PLUGIN_DATAS, true);
                break;
            case DATA_CREATE_ROLE:// 创建角色
                ParamsVerifier.verifyParams(actionPrefix + "DATA_CREATE_ROLE", params, 4);
                // Creating a role only adds usermark; nothing from this event is cached.
                params.putString("usermark", RoleInfoHolder.getInstance().getUserId() + "@" + getCurrentCp());// 玩家CP账号id
                PluginDispatcher.dispatch("doTjCreateRole", params, PluginTarget.PLUGIN_DATAS, true);
                break;
            case DATA_ROLE_UPGRADE:// 角色升级
                ParamsVerifier.verifyParams(actionPrefix + "DATA_ROLE_UPGRADE", params, 1);
                params.putString("usermark", RoleInfoHolder.getInstance().getUserId() + "@" + getCurrentCp());
                params.putString("serverno", RoleInfoHolder.getInstance().getServerNo());// 服务器id
                params.putString("role_server_name", RoleInfoHolder.getInstance().getRoleServerName());// 角色服务器名
                // role_id comes from the cache and overwrites any role_id the caller passed.
                params.putString("role_id", RoleInfoHolder.getInstance().getRoleId());
                params.putString("role_name", RoleInfoHolder.getInstance().getRoleName());
                // Integer.valueOf throws NumberFormatException when role_level (an int or its text) is
                // absent or not a number, and then nothing is dispatched. The cached level supplies the
                // grade of later payments.
                RoleInfoHolder.getInstance().setRoleLevel(Integer.valueOf(String.valueOf(params.get("role_level"))));
                // Because the level is parsed before this call, a bad role_level leaves both the
                // cached level and the plugin untouched.
                PluginDispatcher.dispatch("doTjUpgrade", params, PluginTarget.PLUGIN_DATAS, true);
                break;
            case DATA_BUTTON_CLICK:// 按钮点击
                // Unlike the other cases, the check key is a fixed action name rather than one
                // built from actionPrefix, and no role fields are added.
                ParamsVerifier.verifyParams("android.platform.framework.ACTION_DATAS", params, 2);
                PluginDispatcher.dispatch("doTjClick", params, PluginTarget.PLUGIN_DATAS, true);
                break;
            case DATA_ENTER_GAME:// 进入游戏
                ParamsVerifier.verifyParams(actionPrefix + "DATA_ENTER_GAME", params, 5);
                // 记录角色信息
                RoleInfoHolder.getInstance().setRoleId(params.getString("role_id"));
                RoleInfoHolder.getInstance().setRoleName(params.getString("role_name"));
                // A text role_level is parsed, as the upgrade takes it; Bundle.getInt yields 0 when it is missing.
                RoleInfoHolder.getInstance().setRoleLevel(params.get("role_level") instanceof String
                        ? Integer.valueOf(params.getString("role_level")) : Integer.valueOf(params.getInt("role_level")));
                // These cached values feed the login report below and later payment and upgrade
                // reports.
                RoleInfoHolder.getInstance().setServerNo(params.getString("serverno"));
                RoleInfoHolder.getInstance().setRoleServerName(params.getString("role_server_name"));
                params.putString("role_party_name", "default");// 预留
                params.putString("role_vip_level", "default");// 预留
                PluginDispatcher.dispatch("doTjServerRoleInfo", params, PluginTarget.PLUGIN_DATAS, true);
                // Clearing empties the bundle that was just dispatched, so the login report
                // carries only usermark, serverno and usertype.
                params.clear();
                // 登录上报
                params.putString("usermark", RoleInfoHolder.getInstance().getUserId() + "@" + getCurrentCp());// 玩家CP账号id
                // serverno is read back from the cache that was filled from this event's params a
                // few lines above.
                params.putString("serverno", RoleInfoHolder.getInstance().getServerNo());
                params.putString("usertype", "1");
                PluginDispatcher.dispatch("doTjLogin", params, PluginTarget.PLUGIN_DATAS, true);
                break;
            case DATA_PUSH_RECORD:// 推送记录
                // Push records are dispatched unchecked.
                PluginDispatcher.dispatch("doTjPushToken", params, PluginTarget.PLUGIN_DATAS, true);
                break;
            default:
                // Unknown types are only logged; nothing is checked or dispatched.
                HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
                break;
        }
    }

}
