/*
 * Routes game and SDK calls to a core proxy class that is loaded by name and reached only through
 * reflection, so this module compiles without that class. A lazily created singleton loads the
 * class and gets its instance once, in the constructor. Each forwarding method checks that both
 * the class and the proxy exist, looks up a public method by name and parameter types, and invokes
 * it. Every reflective failure is logged or printed and then swallowed, never thrown to the
 * caller. Calls must come in order: init stores the activity that onCreate and gameConfigCallback
 * use, and onCreate saves the bundle that the later login call sends.
 */
package com.solvimex.sdkkit.framework.mw.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.util.HLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
* 该类用于分发所有游戏渠道的调用 并 page LOGIN
* 主要提供渠道SDK所有的游戏互调方法
* 该类形式单例，确保是同一个实例
 */
public class KFMasterDistributer {

    /**
     * Holds the instance returned by the core class's static getInstance. It stays null if that
     * lookup fails, and then every forwarding method only logs.
     */
    private Object proxy;//调用方法的对象
    /**
     * Created by whichever getter runs first. Both getters synchronize on the class, so only one
     * instance is built.
     */
    private static KFMasterDistributer instance = null;
    private Activity activity;
    /**
     * Shared static context that getCurrentCp reads. It is set at creation by the context getter
     * and replaced by init, exitGame and setContext.
     */
    private static Context context = null;
    /**
     * Set only in the constructor. It stays null when the core class cannot be loaded by name.
     */
    private static Class<?> masterClass = null;
    private Class<?> gameClass = null;
    /**
     * Package-private so that LoginRunnable can read it. onCreate fills it.
     */
    Bundle savedBundle = null;

    // 返回类实例
    public static synchronized KFMasterDistributer getDistributerInstanceWithContext(Context routerContext) {
        // Only the first call keeps its context; later calls return the existing instance with the
        // context unchanged. If getDistributerInstance() ran first, the context stays null until
        // init, exitGame or setContext sets it.
        if (KFMasterDistributer.instance == null) {
            HLog.i("KFMasterDistributer", "getDistributerInstance(Context)");
            KFMasterDistributer.context = routerContext;
            KFMasterDistributer.instance = new KFMasterDistributer();
        }
        return KFMasterDistributer.instance;
    }

    // 返回类实例
    public static synchronized KFMasterDistributer getDistributerInstance() {
        if (KFMasterDistributer.instance == null) {
            HLog.i("KFMasterDistributer", "getDistributerInstance()");
            KFMasterDistributer.instance = new KFMasterDistributer();
        }
        return KFMasterDistributer.instance;
    }


    // 创建单例的方法
    private KFMasterDistributer() {
        super();
        try {
            // The class is resolved at run time, so its absence is not a build error. It only
            // leaves masterClass null.
            KFMasterDistributer.masterClass = Class.forName("com.velvevo.sdk.standard.core.SDKKitCoreProxy");
            try {
                // getDeclaredMethod finds a method declared on the class itself, and invoke(null)
                // works because getInstance is called as a static method.
                this.proxy = KFMasterDistributer.masterClass.getDeclaredMethod("getInstance").invoke(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            HLog.i("KFMasterDistributer", "[JAVA_ROUTER_MASTER_CLASS] not found Exception");
            e.printStackTrace();
        }
    }

    // 初始化
    public final void init(Activity gameActivity, Bundle bundle, Class<?> gameClass) {
        try {
            HLog.i("KFMasterDistributer", "init#" + gameActivity + ",bundle#" + bundle);
            if (KFMasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
            } else if (this.proxy == null) {
                HLog.i("KFMasterDistributer", "init#proxyObj==null");
            } else {
                // From here on, getCurrentCp reads preferences through the application context
                // rather than the activity.
                KFMasterDistributer.context = gameActivity.getApplicationContext();
                this.activity = gameActivity;
                this.gameClass = gameClass;
                // getMethod needs a public init with exactly (Activity, Bundle, Class) parameters.
                // Any mismatch throws NoSuchMethodException, which the catch below logs.
                Method method = KFMasterDistributer.masterClass.getMethod("init",
                        Activity.class, Bundle.class, Class.class);
                method.invoke(this.proxy, this.activity, bundle, this.gameClass);
            }
        } catch (Exception e) {
            HLog.i("KFMasterDistributer", "init#exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 保存参数并启动游戏版本检查
    public final void onCreate(Bundle bundle) {
        // Saved before the version check so that LoginRunnable can send this same bundle to login
        // later.
        this.savedBundle = bundle;
        try {
            Class checkerClass = Class.forName("com.solvimex.sdkkit.framework.channel.plugins.GameVersionChecker");
            // Passes this.activity, which is null unless init ran first. The returned object is
            // discarded.
            invokeStaticActivityMethod(checkerClass, "getInstance", this.activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument would throw while being unboxed. A false value stops here and no login is
     * posted.
     */
    public void gameConfigCallback(Boolean success) {
        HLog.i("KFMasterDistributer", "gameConfigCallback#" + success);
        if (!success) {
            return;
        }

        // Login is posted to the UI thread of the activity stored by init. It sends the bundle
        // saved by onCreate, or null if onCreate never ran.
        this.activity.runOnUiThread(new LoginRunnable(this));
    }

    // 打开用户中心
    public final void openUserCenter(Bundle bundle) {
        // Each of these wrappers maps to a public method on the proxy that takes a single Bundle.
        // The proxy names differ from the wrapper names, for example userCenter and getOrderInfo.
        this.invokeMasterMethod("userCenter", bundle);
    }

    // 登出
    public final void callLogout(Bundle bundle) {
        this.invokeMasterMethod("logout", bundle);
    }

    // 支付
    public final void callPay(Bundle bundle) {
        this.invokeMasterMethod("pay", bundle);
    }

    // 获取订单信息
    public final void callGetOrderInfo(Bundle bundle) {
        this.invokeMasterMethod("getOrderInfo", bundle);
    }

    // 退出
    public final void exitGame(Activity gameActivity) {
        try {
            HLog.i("KFMasterDistributer", "exitGame#exitGame,Activity#" + gameActivity);
            if (KFMasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "exitGame#sMasterClzz==null");
            } else if (this.proxy == null) {
                HLog.i("KFMasterDistributer", "exitGame#proxyObj==null");
            } else {
                // Exiting also replaces the shared context, just as init does.
                KFMasterDistributer.context = gameActivity.getApplicationContext();
                HLog.i("KFMasterDistributer", "exitGame#reflect invoke-begin");
                Method method = KFMasterDistributer.masterClass.getMethod("exitGame", Activity.class);
                method.invoke(this.proxy, gameActivity);
                HLog.i("KFMasterDistributer", "exitGame#reflect invoke-end");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置上下文
    public final void setContext(Context newContext) {
        try {
            HLog.i("KFMasterDistributer", "setContext#" + newContext);
            if (KFMasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
            } else if (this.proxy == null) {
                HLog.i("KFMasterDistributer", "setContext#proxyObj==null");
            } else {
                // The shared context is replaced only when both the class and the proxy exist, so
                // in the other cases getCurrentCp keeps the old context.
                KFMasterDistributer.context = newContext;
                Method method = KFMasterDistributer.masterClass.getMethod("setContext", Context.class);
                method.invoke(this.proxy, newContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 回调onStop
    public final void forwardOnStop() {
        this.invokeNoArgMethod("onStop");
    }

    // 回调onResume
    public final void forwardOnResume() {
        this.invokeNoArgMethod("onResume");
    }

    // 回调onPause
    public final void forwardOnPause() {
        this.invokeNoArgMethod("onPause");
    }

    // 回调onDestroy
    public final void forwardOnDestroy() {
        this.invokeNoArgMethod("onDestroy");
    }

    // 回调onConfigurationChanged
    public final void forwardConfigChange(Configuration configuration) {
        try {
            HLog.i("KFMasterDistributer", "onConfigChange#" + configuration);
            if (KFMasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
            } else if (this.proxy == null) {
                HLog.i("KFMasterDistributer", "onConfigChange#proxyObj==null");
            } else {
                // The proxy method is onConfigurationChanged, which takes a Configuration instead
                // of a Bundle.
                Method method = KFMasterDistributer.masterClass.getMethod("onConfigurationChanged", Configuration.class);
                method.invoke(this.proxy, configuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 回调onSaveInstanceState
    public final void forwardSaveInstanceState(Bundle bundle) {
        this.invokeMasterMethod("onSaveInstanceState", bundle);
    }

    // 回调onNewIntent
    public final void forwardNewIntent(Intent intent) {
        try {
            HLog.i("KFMasterDistributer", "onNewIntent#" + intent);
            if (KFMasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "onNewIntent#sMasterClzz==null");
            } else if (this.proxy == null) {
                HLog.i("KFMasterDistributer", "onNewIntent#proxyObj==null");
            } else {
                Method method = KFMasterDistributer.masterClass.getMethod("onNewIntent", Intent.class);
                method.invoke(this.proxy, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 回调onLogin
    public final void forwardLogin(Bundle bundle) {
        // Appends the channel to the user mark in place, so the caller's bundle changes too. For
        // example, "u42" becomes "u42@matrix" when no channel is stored.
        bundle.putString("usermark", bundle.getString("usermark") + "@" + this.getCurrentCp());
        this.invokeMasterMethod("onLogin", bundle);
    }

    // 回调Pay
    public final void forwardPay(Bundle bundle) {
        bundle.putString("usermark", bundle.getString("usermark") + "@" + this.getCurrentCp());
        this.invokeMasterMethod("onPay", bundle);
    }

    // 回调升级
    public final void forwardUpgrade(Bundle bundle) {
        bundle.putString("usermark", bundle.getString("usermark") + "@" + this.getCurrentCp());
        this.invokeMasterMethod("onUpgrade", bundle);
    }

    // 回调创建角色
    public final void forwardCreateRole(Bundle bundle) {
        bundle.putString("usermark", bundle.getString("usermark") + "@" + this.getCurrentCp());
        this.invokeMasterMethod("onCreateRole", bundle);
    }

    // 回调按钮点击
    public final void forwardButtonClick(Bundle bundle) {
        bundle.putString("usermark", bundle.getString("usermark") + "@" + this.getCurrentCp());
        this.invokeMasterMethod("onButtonClick", bundle);
    }

    // 回调角色信息
    public final void forwardServerRoleInfo(Bundle bundle) {
        // Unlike the five forwards above, this one passes the user mark unchanged.
        this.invokeMasterMethod("onServerRoleInfo", bundle);
    }

    // 通过反射调用代理对象的无参方法
    private void invokeNoArgMethod(String methodName) {

        try {
            HLog.i("KFMasterDistributer", "refDistributerMethod#" + methodName);
            if (KFMasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
            } else if (this.proxy == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#proxyObj==null");
            } else {
                // getMethod with no parameter types matches only a public no-argument method,
                // inherited ones included.
                Method method = KFMasterDistributer.masterClass.getMethod(methodName);
                method.invoke(this.proxy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射调用代理对象带Bundle参数的方法
    final void invokeMasterMethod(String methodName, Bundle bundle) {
        try {
            // The bundle must be non-null. Otherwise toString throws here and the catch ends the
            // call before anything is invoked.
            HLog.i("KFMasterDistributer", "refDistributerMethod#" + methodName + ",bundle#" + bundle.toString());
            if (KFMasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
            } else if (this.proxy == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#proxyObj==null");
            } else {
                // Looks up a public method that takes exactly one Bundle, so a proxy method that
                // takes a Bundle subtype would not match.
                Method method = KFMasterDistributer.masterClass.getMethod(methodName, Bundle.class);
                method.invoke(this.proxy, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored channel name, or "matrix" in three cases: no shared context, an empty or
     * missing key_channel_cp value, or any exception while reading. For example, a stored "abc"
     * returns "abc", and "" returns "matrix".
     */
    public final String getCurrentCp() {
        if (KFMasterDistributer.context == null) {
            HLog.i("KFMasterDistributer", "getCurrentCp#sRouterContext==null");
            return "matrix";
        } else {
            try {
                // Reads the private preferences file "config" through whichever context was stored
                // last.
                SharedPreferences preferences = KFMasterDistributer.context.getSharedPreferences("config", Context.MODE_PRIVATE);
                String channelCp = preferences.getString("key_channel_cp", "");
                return "".equals(channelCp) ? "matrix" : channelCp;
            } catch (Exception e) {
                HLog.i("KFMasterDistributer", "getCurrentCp#Exception==" + e.getMessage());
                return "matrix";
            }
        }
    }

    // 通过反射调用以Activity为参数的静态方法
    private static Object invokeStaticActivityMethod(Class<?> targetClass, String methodName, Activity gameActivity) {
        Object result = null;
        if (targetClass == null) {
            return null;
        } else {
            try {
                Method method = targetClass.getDeclaredMethod(methodName,Activity.class);
                result = method.invoke(null,gameActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
