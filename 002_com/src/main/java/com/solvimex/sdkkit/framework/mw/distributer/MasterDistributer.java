/*
 * Forwards SDK calls by reflection to one core proxy object. The private constructor loads the
 * proxy class by name and gets its instance through a static getInstance. Each public method then
 * looks up the public method of the same name on that class and invokes it with the caller's
 * arguments. When the class or the instance could not be obtained, the forwarding methods log and
 * return without calling anything, and failures inside the reflective call are printed and
 * swallowed. A shared static application context, set by getInstance(Context), init, exitGame and
 * setContext, is read by getCurrentCp to tag the user mark passed to the event methods.
 */
package com.solvimex.sdkkit.framework.mw.distributer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.util.HLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MasterDistributer {
    /**
     * Set by the constructor, which runs at most once because it is only reached through the
     * synchronized getInstance methods. It stays null when the proxy class cannot be loaded, and
     * every forwarding method checks for that before reflecting.
     */
    private static Class<?> masterClass;
    private static MasterDistributer instance;
    /**
     * Static so getCurrentCp can read it. init, exitGame and setContext replace it, so it follows
     * the most recent context passed to those methods.
     */
    private static Context appContext;
    /**
     * Core proxy instance returned by the proxy class's static getInstance; it is null if that
     * lookup or call failed.
     */
    private Object proxy;

    static {
        masterClass = null;
    }


    /**
     * The context is stored only when this call creates the instance and is ignored on later
     * calls, so a newer context has to come through init, exitGame or setContext.
     */
    public static synchronized MasterDistributer getInstance(Context context) {
        if (instance == null) {
            HLog.i("KFMasterDistributer", "getDistributerInstance(Context)");
            appContext = context;
            instance = new MasterDistributer();
        }
        return instance;
    }

    /**
     * Creating the instance here leaves appContext unset, so getCurrentCp returns the "matrix"
     * default until init, exitGame or setContext supplies a context.
     */
    public static synchronized MasterDistributer getInstance() {
        if (instance == null) {
            HLog.i("KFMasterDistributer", "getDistributerInstance()");
            instance = new MasterDistributer();
        }
        return instance;
    }

    /**
     * Both lookups happen once per process because only the singleton getters reach this
     * constructor. A failure is printed and not retried, which leaves masterClass or proxy null
     * for every later call.
     */
    private MasterDistributer() {
        try {
            masterClass = Class.forName("com.velvevo.sdk.standard.core.SDKKitCoreProxy");
            try {
                // getDeclaredMethod with no parameter types finds a no-argument getInstance, and
                // the null receiver makes this a static call.
                proxy = MasterDistributer.masterClass.getDeclaredMethod("getInstance").invoke(null);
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

    /**
     * Needs a non-null activity, whose application context becomes the shared appContext before
     * the proxy's init(Activity, Bundle, Class) runs; a null activity throws inside the try and is
     * only printed.
     */
    public final void init(Activity activity, Bundle extraInfo, Class<?> cb) {
        try {
            // only the keys are logged, the values carry keys and secrets
            HLog.i("KFMasterDistributer", "init#" + activity + ",bundle#"
                    + (extraInfo == null ? null : extraInfo.keySet()));
            if (MasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                return;
            } else if (proxy == null) {
                HLog.i("KFMasterDistributer", "init#proxyObj==null");
                return;
            } else {
                appContext = activity.getApplicationContext();
                Method refMethod = masterClass.getMethod("init", Activity.class, Bundle.class, Class.class);
                refMethod.invoke(proxy, activity, extraInfo, cb);
                // The version check runs after the proxy init and in its own try, so a missing or
                // failing checker class is logged by its message and never blocks or undoes
                // initialization.
                try {
                    Class<?> gameVersionCheckerClz = Class.forName("com.solvimex.sdkkit.framework.channel.plugins.GameVersionChecker");
                    invokeStaticMethod(gameVersionCheckerClz, "getInstance", activity);
                } catch (Exception e) {
                    HLog.i("KFMasterDistributer", "GameVersionChecker#beginCheck==" + e.getMessage());

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up a declared static method that takes exactly one Activity and invokes it with a null
     * receiver. Returns that method's result, or null when the class is null or any lookup or
     * invocation fails.
     */
    private static Object invokeStaticMethod(Class<?> clazz, String methodName, Activity activity) {
        Object rst = null;
        if (clazz == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(methodName, Activity.class);
            rst = method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;

    }


    /**
     * login and the account and payment methods below forward the bundle unchanged to the proxy
     * method of the same name that takes one Bundle.
     */
    public final void login(Bundle extraInfo) {
        invokeMethodWithBundle("login", extraInfo);
    }

    public final void userCenter(Bundle extraInfo) {
        invokeMethodWithBundle("userCenter", extraInfo);
        }

    public final void logout(Bundle extraInfo) {
        invokeMethodWithBundle("logout", extraInfo);
    }

    public final void pay(Bundle extraInfo) {
        invokeMethodWithBundle("pay", extraInfo);
    }

    public final void getOrderInfo(Bundle extraInfo) {
        invokeMethodWithBundle("getOrderInfo", extraInfo);
    }

    public final void exitGame(Activity activity) {
        try {
            HLog.i("KFMasterDistributer", "exitGame#exitGame,Activity#" + activity);
            if (MasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "exitGame#sMasterClzz==null");
                return;
            } else if (proxy == null) {
                HLog.i("KFMasterDistributer", "exitGame#proxyObj==null");
                return;
            } else {
                // Updates the shared context before forwarding, so getCurrentCp then reads
                // preferences through the exiting activity's application context.
                appContext = activity.getApplicationContext();
                Method refMethod = masterClass.getMethod("exitGame", Activity.class);
                refMethod.invoke(proxy, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setContext(Context context) {
        try {
            HLog.i("KFMasterDistributer", "setContext#" + context);
            if (MasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                return;
            } else if (proxy == null) {
                HLog.i("KFMasterDistributer", "setContext#proxyObj==null");
                return;
            } else {
                // Stored as given, not reduced to its application context as init does.
                appContext = context;
                Method refMethod = masterClass.getMethod("setContext", Context.class);
                refMethod.invoke(proxy, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four lifecycle methods forward to public no-argument methods of the same name on the
     * proxy.
     */
    public final void onStop() {
        invokeMethod("onStop");
    }

    public final void onResume() {
        invokeMethod("onResume");
    }

    public final void onPause() {
        invokeMethod("onPause");
    }

    public final void onDestroy() {
        invokeMethod("onDestroy");
    }

    public final void onConfigChanged(Configuration newConfig) {
        try {
            HLog.i("KFMasterDistributer", "onConfigChange#" + newConfig);
            if (MasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                return;
            } else if (proxy == null) {
                HLog.i("KFMasterDistributer", "onConfigChange#proxyObj==null");
                return;
            } else {
                // The proxy's method is named onConfigurationChanged, unlike this one, and the
                // shared context is left unchanged here.
                Method refMethod = masterClass.getMethod("onConfigurationChanged", Configuration.class);
                refMethod.invoke(proxy, newConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onSaveInstanceState(Bundle savedInstanceState) {
        invokeMethodWithBundle("onSaveInstanceState", savedInstanceState);
    }

    public final void onNewIntent(Intent i) {
        try {
            HLog.i("KFMasterDistributer", "onNewIntent#" + i);
            if (MasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "onNewIntent#sMasterClzz==null");
                return;
            }
            if (proxy == null) {
                HLog.i("KFMasterDistributer", "onNewIntent#proxyObj==null");
                return;
            }
            Method refMethod = masterClass.getMethod("onNewIntent", Intent.class);
            refMethod.invoke(proxy, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends "@" and the current CP to the usermark value and writes it back into the caller's
     * bundle before forwarding. For example, usermark "u42" with stored CP "cpA" becomes
     * "u42@cpA", or "u42@matrix" when no CP is stored. The bundle is changed in place, so passing
     * the same bundle again appends a second suffix.
     */
    public final void onLogin(Bundle extraInfo) {
        String val = extraInfo.getString("usermark");
        val += "@" + getCurrentCp();
        extraInfo.putString("usermark", val);
        invokeMethodWithBundle("onLogin", extraInfo);
    }

    /**
     * Tags the usermark the same way as onLogin, and onUpgrade, onCreateRole and onButtonClick
     * below repeat this; onServerRoleInfo forwards its bundle untouched.
     */
    public final void onPay(Bundle extraInfo) {
        String val = extraInfo.getString("usermark");
        val += "@" + getCurrentCp();
        extraInfo.putString("usermark", val);
        invokeMethodWithBundle("onPay", extraInfo);
    }

    public final void onUpgrade(Bundle extraInfo) {
        String val = extraInfo.getString("usermark");
        val += "@" + getCurrentCp();
        extraInfo.putString("usermark", val);
        invokeMethodWithBundle("onUpgrade", extraInfo);
    }

    public final void onCreateRole(Bundle extraInfo) {
        String val = extraInfo.getString("usermark");
        val += "@" + getCurrentCp();
        extraInfo.putString("usermark", val);
        invokeMethodWithBundle("onCreateRole", extraInfo);
    }

    public final void onButtonClick(Bundle extraInfo) {
        String val = extraInfo.getString("usermark");
        val += "@" + getCurrentCp();
        extraInfo.putString("usermark", val);
        invokeMethodWithBundle("onButtonClick", extraInfo);
    }

    public final void onServerRoleInfo(Bundle extraInfo) {
        invokeMethodWithBundle("onServerRoleInfo", extraInfo);
    }

    /**
     * Looks up the method by name with no parameters on each call. getMethod only matches public
     * methods, inherited ones included, and any failure is printed rather than thrown.
     */
    private void invokeMethod(String methodName) {
        try {
            HLog.i("KFMasterDistributer", "refDistributerMethod#" + methodName);
            if (MasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                return;
            }
            if (proxy == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#proxyObj==null");
                return;
            }
            Method refMethod = masterClass.getMethod(methodName);
            refMethod.invoke(proxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The bundle must be non-null because keySet is called first, inside the try; a null bundle is
     * printed as an exception and the proxy is not called. getMethod requires a public method that
     * takes exactly one Bundle.
     */
    private void invokeMethodWithBundle(String methodName, Bundle bundle) {
        try {
            // only the keys are logged, the values may carry keys and secrets
            HLog.i("KFMasterDistributer", "refDistributerMethod#" + methodName + ",bundle#" + bundle.keySet());
            if (MasterDistributer.masterClass == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                return;
            }
            if (proxy == null) {
                HLog.i("KFMasterDistributer", "refDistributerMethod#proxyObj==null");
                return;
            }
            Method refMethod = masterClass.getMethod(methodName, Bundle.class);
            refMethod.invoke(proxy, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the channel CP from the private "config" preferences under key_channel_cp. It falls
     * back to "matrix" when no context is set, when the stored value is empty or missing, or when
     * reading throws.
     */
    public final String getCurrentCp() {
        if (appContext == null) {
            HLog.i("KFMasterDistributer", "getCurrentCp#sRouterContext==null");
            return "matrix";
        }
        try {
            SharedPreferences preference = appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
            String cp = preference.getString("key_channel_cp", "");
            if ("".equals(cp)) {
                return "matrix";
            } else {
                return cp;
            }
        } catch (Exception e) {
            HLog.i("KFMasterDistributer", "getCurrentCp#Exception==" + e.getMessage());
            return "matrix";
        }
    }
}
