/*
 * Copies a data event's parameters into a Bundle, checks them with ParamsVerifier, fills or
 * replaces fields from the shared AccountManager, and hands them to the data plugin under a method
 * name chosen by event type. DATA_ENTER_GAME is the only event that writes role and server details
 * into AccountManager, and DATA_ROLE_UPGRADE updates the stored level. Pay and upgrade reports
 * therefore carry whatever the last enter-game and upgrade events stored.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.account.AccountManager;
import com.solvimex.sdkkit.framework.mw.util.ParamsBundler;
import com.solvimex.sdkkit.framework.mw.entity.DataTypes;
import com.solvimex.sdkkit.framework.mw.entity.ParamsContainer;
import com.solvimex.sdkkit.framework.mw.entity.PluginType;
import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;
import com.solvimex.sdkkit.framework.util.HLog;

/**
 * Checks game data events and reports them to the data plugin, adding stored account
 * and role details.
 */
public final class PlatformCollectionsImpl extends PlatformBase implements IPlatformCollections {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static PlatformCollectionsImpl instance;

    protected PlatformCollectionsImpl() {
    }

    public static PlatformCollectionsImpl getInstance() {
        if (instance == null) {
            instance = new PlatformCollectionsImpl();
        }
        return instance;
    }

    @Override
    public final void onDatas(DataTypes dataTypes, ParamsContainer paramsContainer) {
        // Only the container is checked here; a null dataTypes throws when the switch reads it.
        if (null == paramsContainer) {
            throw new NullPointerException("The method onDatas arguments can not be null!");
        }
        Bundle bundle = ParamsBundler.toBundle(paramsContainer);
        // Example: usermark "u1" with current CP "cpA" becomes "u1@cpA". For pay, create-role and
        // upgrade events, the stored user mark later overwrites this value, so the suffix survives
        // only in the other events.
        if (bundle.containsKey("usermark")) {
            //获取当前的CP名称并拼接到usermark之后
            String cp = getCurrentCp();
            String usermark = bundle.getString("usermark");
            usermark = usermark + "@" + cp;
            bundle.putString("usermark", usermark);
        }
        switch (dataTypes) {
            case DATA_PAY:
                // The check runs before stored account values replace the caller's fields
                // below.
                ParamsVerifier.verifyActivityParams(context, "DATA_PAY", bundle, 3);
                bundle.putString("usermark", AccountManager.getInstance().getUserMark());
                bundle.putString("serverno", AccountManager.getInstance().getServerNo());
                bundle.putString("role_server_name", AccountManager.getInstance().getRoleServerName());
                bundle.putString("rolemark", AccountManager.getInstance().getRoleId());
                // The stored level is an int, so it is sent as text; for example, 12 becomes "12".
                bundle.putString("grade", AccountManager.getInstance().getRoleLevel() + "");
                bundle.putString("role_name", AccountManager.getInstance().getRoleName());

                // Pay events send the role id only under rolemark, so any role_id from the caller
                // is dropped.
                bundle.remove("role_id");
                PluginInvoker.invoke("doTjPay", bundle, PluginType.PLUGIN_DATAS, true);
                break;
            case DATA_CREATE_ROLE:
                ParamsVerifier.verifyActivityParams(context, "DATA_CREATE_ROLE", bundle, 4);

                bundle.putString("usermark", AccountManager.getInstance().getUserMark());
                PluginInvoker.invoke("doTjCreateRole", bundle, PluginType.PLUGIN_DATAS, true);
                break;
            case DATA_ROLE_UPGRADE:
                ParamsVerifier.verifyActivityParams(context, "DATA_ROLE_UPGRADE", bundle, 1);

                bundle.putString("usermark", AccountManager.getInstance().getUserMark());
                bundle.putString("serverno", AccountManager.getInstance().getServerNo());
                bundle.putString("role_server_name", AccountManager.getInstance().getRoleServerName());
                bundle.putString("role_id", AccountManager.getInstance().getRoleId());
                bundle.putString("role_name", AccountManager.getInstance().getRoleName());

                // getInt yields 0 when grade is missing or not an int, and that 0 becomes the
                // stored level.
                AccountManager.getInstance().setRoleLevel(Integer.valueOf(bundle.getInt("grade")));

                PluginInvoker.invoke("doTjUpgrade", bundle, PluginType.PLUGIN_DATAS, true);
                break;
            case DATA_BUTTON_CLICK:
                // Clicks are checked against an action name rather than the context, and the
                // caller's fields go out unchanged.
                ParamsVerifier.verifyParams("android.platform.framework.ACTION_DATAS", bundle, 2);
                PluginInvoker.invoke("doTjClick", bundle, PluginType.PLUGIN_DATAS, true);
                break;
            case DATA_ENTER_GAME:
                ParamsVerifier.verifyActivityParams(context, "DATA_ENTER_GAME", bundle, 5);

                // These stored values feed later pay and upgrade events and the login event sent
                // just below.
                AccountManager.getInstance().setRoleId(bundle.getString("role_id"));
                AccountManager.getInstance().setRoleName(bundle.getString("role_name"));
                AccountManager.getInstance().setRoleLevel(Integer.valueOf(bundle.getInt("role_level")));
                AccountManager.getInstance().setServerNo(bundle.getString("serverno"));
                AccountManager.getInstance().setRoleServerName(bundle.getString("role_server_name"));

                // Party name and VIP level are not taken from the caller; both always go out as
                // "default".
                bundle.putString("role_party_name", "default");
                bundle.putString("role_vip_level", "default");
                PluginInvoker.invoke("doTjServerRoleInfo", bundle, PluginType.PLUGIN_DATAS, true);

                // Clearing drops every caller field, so the login event carries only usermark,
                // serverno and usertype.
                bundle.clear();
                bundle.putString("usermark", AccountManager.getInstance().getUserMark());
                bundle.putString("serverno", AccountManager.getInstance().getServerNo());
                bundle.putString("usertype", "1");
                PluginInvoker.invoke("doTjLogin", bundle, PluginType.PLUGIN_DATAS, true);
                break;
            case DATA_PUSH_RECORD:
                // No verification or account fields are added here; the bundle goes out as built,
                // such as the openid, pushtoken and pushtype sent after a login.
                PluginInvoker.invoke("doTjPushToken", bundle, PluginType.PLUGIN_DATAS, true);
                break;
            default:
                HLog.i("PlatformCollectionsImpl", "unknown DataTypes");
                break;
        }
    }
}
