/*
 * Forwards SDK calls for initialization, account, payment, lifecycle and event reporting to a core
 * proxy object that is found by reflection. One instance, created through either getInstance
 * overload, resolves the proxy class and its singleton once in its constructor. Each public method
 * then logs, returns quietly if the class or the proxy is missing, looks up the target method by
 * name and parameter types, and invokes it. Event-reporting methods first append a channel suffix
 * to the bundle's usermark, read from shared preferences through the context stored when the
 * instance was first created. Reflection failures are printed, never thrown to callers.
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
         * Created lazily by the first getInstance call of either overload; both getters lock on
         * the class, so only one instance is ever built.
         */
        private static MasterDistributer instance;
        /**
         * Set only when getInstance(Context) is the call that creates the instance; if
         * getInstance() runs first this stays null and getCurrentCp falls back to its default
         * suffix. setContext does not update it.
         */
        private static Context context;
        /**
         * Singleton returned by the core class's getInstance; null if that lookup or call failed,
         * which turns every forwarding method into a logged no-op.
         */
        private Object proxy;
        /**
         * Static and assigned before the proxy lookup, so it can be non-null while proxy is still
         * null; the forwarding methods check both.
         */
        private static Class<?> masterClass = null;

        public static synchronized MasterDistributer getInstance(Context context) {
            if (instance == null) {
                HLog.i("KFMasterDistributer", "getDistributerInstance(Context)");
                // A later call with a different context leaves the stored one unchanged, because
                // this branch runs only once.
                MasterDistributer.context = context;
                instance = new MasterDistributer();
            }
            return instance;
        }

        public static synchronized MasterDistributer getInstance() {
            if (instance == null) {
                HLog.i("KFMasterDistributer", "getDistributerInstance()");
                instance = new MasterDistributer();
            }
            return instance;
        }

        // Resolves the core proxy singleton by reflection; calls are forwarded to it.
        private MasterDistributer() {
            try {
                masterClass = Class.forName("com.velvevo.sdk.standard.core.SDKKitCoreProxy");
                try {
                    // getDeclaredMethod finds the method whatever its access; invoking it with a
                    // null receiver expects a static method that takes no arguments.
                    Method getInstanceMethod = masterClass.getDeclaredMethod("getInstance");
                    this.proxy = getInstanceMethod.invoke(null);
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

        public final void init(Activity activity, Bundle extend, Class<?> mainActivityCls) {
            try {
                HLog.i("KFMasterDistributer", "init#" + activity + ",bundle#" + extend);
                if (masterClass == null) {
                    HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                    return;
                }
                if (this.proxy == null) {
                    HLog.i("KFMasterDistributer", "init#proxyObj==null");
                    return;
                }
                // getMethod finds only public methods, including inherited ones, matched exactly
                // on these three parameter types; a mismatch throws NoSuchMethodException, which
                // the outer catch prints.
                Method method = masterClass.getMethod("init", new Class[]{Activity.class, Bundle.class, Class.class});
                method.invoke(this.proxy, new Object[]{activity, extend, mainActivityCls});
                // The version check runs only after the proxy's init returned normally; its own
                // failures are logged and never affect init.
                try {
                    Class<?> checkerClass = Class.forName("com.solvimex.sdkkit.framework.channel.plugins.GameVersionChecker");
                    Object checker = checkerClass.getConstructor(new Class[]{Activity.class}).newInstance(new Object[]{activity});
                    Method beginCheck = checkerClass.getDeclaredMethod("beginCheck", new Class[0]);
                    beginCheck.invoke(checker, new Object[0]);
                } catch (Exception ex) {
                    HLog.i("KFMasterDistributer", "GameVersionChecker#beginCheck==" + ex.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each Bundle-taking action goes through invokeProxy(String, Bundle), so the proxy must
         * expose a public method of the same name taking one Bundle.
         */
        public final void login(Bundle extend) {
            invokeProxy("login", extend);
        }

        public final void userCenter(Bundle extend) {
            invokeProxy("userCenter", extend);
        }

        public final void logout(Bundle extend) {
            invokeProxy("logout", extend);
        }

        public final void pay(Bundle extend) {
            invokeProxy("pay", extend);
        }

        public final void getOrderInfo(Bundle extend) {
            invokeProxy("getOrderInfo", extend);
        }

        /**
         * Repeats the guard-and-invoke sequence inline because the argument is an Activity, not a
         * Bundle; setContext, onConfigurationChanged and onNewIntent do the same for their own
         * argument types.
         */
        public final void exitGame(Activity activity) {
            try {
                HLog.i("KFMasterDistributer", "exitGame#exitGame,Activity#" + activity);
                if (masterClass == null) {
                    HLog.i("KFMasterDistributer", "exitGame#sMasterClzz==null");
                    return;
                }
                if (this.proxy == null) {
                    HLog.i("KFMasterDistributer", "exitGame#proxyObj==null");
                    return;
                }
                Method method = masterClass.getMethod("exitGame", new Class[]{Activity.class});
                method.invoke(this.proxy, new Object[]{activity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only forwards the context to the proxy; the static context read by getCurrentCp keeps
         * whatever value getInstance(Context) stored.
         */
        public final void setContext(Context context) {
            try {
                HLog.i("KFMasterDistributer", "setContext#" + context);
                if (masterClass == null) {
                    HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                    return;
                }
                if (this.proxy == null) {
                    HLog.i("KFMasterDistributer", "setContext#proxyObj==null");
                    return;
                }
                Method method = masterClass.getMethod("setContext", new Class[]{Context.class});
                method.invoke(this.proxy, new Object[]{context});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The lifecycle callbacks forward with no arguments through the no-arg invokeProxy, so the
         * proxy needs public no-arg methods with these names.
         */
        public final void onStop() {
            invokeProxy("onStop");
        }

        public final void onResume() {
            invokeProxy("onResume");
        }

        public final void onPause() {
            invokeProxy("onPause");
        }

        public final void onDestroy() {
            invokeProxy("onDestroy");
        }

        public final void onConfigurationChanged(Configuration newConfig) {
            try {
                HLog.i("KFMasterDistributer", "onConfigChange#" + newConfig);
                if (masterClass == null) {
                    HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                    return;
                }
                if (this.proxy == null) {
                    HLog.i("KFMasterDistributer", "onConfigChange#proxyObj==null");
                    return;
                }
                Method method = masterClass.getMethod("onConfigurationChanged", new Class[]{Configuration.class});
                method.invoke(this.proxy, new Object[]{newConfig});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void onSaveInstanceState(Bundle outState) {
            invokeProxy("onSaveInstanceState", outState);
        }

        public final void onNewIntent(Intent intent) {
            try {
                HLog.i("KFMasterDistributer", "onNewIntent#" + intent);
                if (masterClass == null) {
                    HLog.i("KFMasterDistributer", "onNewIntent#sMasterClzz==null");
                    return;
                }
                if (this.proxy == null) {
                    HLog.i("KFMasterDistributer", "onNewIntent#proxyObj==null");
                    return;
                }
                Method method = masterClass.getMethod("onNewIntent", new Class[]{Intent.class});
                method.invoke(this.proxy, new Object[]{intent});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rewrites the caller's bundle in place before forwarding. For example, usermark "u1" with
         * a stored channel "abc" becomes "u1@abc". Passing the same bundle again appends a second
         * suffix, and a missing usermark becomes "null@abc". A null bundle throws out of this
         * method rather than being caught.
         */
        public final void onLogin(Bundle userInfo) {
            String usermark = userInfo.getString("usermark");
            usermark = usermark + "@" + getCurrentCp();
            userInfo.putString("usermark", usermark);
            invokeProxy("onLogin", userInfo);
        }

        /**
         * Same usermark suffixing as onLogin; the suffix is read again from preferences on every
         * call.
         */
        public final void onPay(Bundle payInfo) {
            String usermark = payInfo.getString("usermark");
            usermark = usermark + "@" + getCurrentCp();
            payInfo.putString("usermark", usermark);
            invokeProxy("onPay", payInfo);
        }

        public final void onUpgrade(Bundle userInfo) {
            String usermark = userInfo.getString("usermark");
            usermark = usermark + "@" + getCurrentCp();
            userInfo.putString("usermark", usermark);
            invokeProxy("onUpgrade", userInfo);
        }

        public final void onCreateRole(Bundle userInfo) {
            String usermark = userInfo.getString("usermark");
            usermark = usermark + "@" + getCurrentCp();
            userInfo.putString("usermark", usermark);
            invokeProxy("onCreateRole", userInfo);
        }

        public final void onButtonClick(Bundle userInfo) {
            String usermark = userInfo.getString("usermark");
            usermark = usermark + "@" + getCurrentCp();
            userInfo.putString("usermark", usermark);
            invokeProxy("onButtonClick", userInfo);
        }

        /**
         * Forwarded unchanged; unlike the event methods above, no channel suffix is added to
         * usermark.
         */
        public final void onServerRoleInfo(Bundle roleInfo) {
            invokeProxy("onServerRoleInfo", roleInfo);
        }

        /**
         * The method is looked up again on every call with no caching, so a missing or non-public
         * target shows up only as a printed NoSuchMethodException.
         */
        private void invokeProxy(String methodName) {
            try {
                HLog.i("KFMasterDistributer", "refDistributerMethod#" + methodName);
                if (masterClass == null) {
                    HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                    return;
                }
                if (this.proxy == null) {
                    HLog.i("KFMasterDistributer", "refDistributerMethod#proxyObj==null");
                    return;
                }
                Method method = masterClass.getMethod(methodName);
                method.invoke(this.proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void invokeProxy(String methodName, Bundle bundle) {
            try {
                // bundle.toString() runs before the guards, so a null bundle raises
                // NullPointerException here; the catch below prints it and the call is skipped.
                HLog.i("KFMasterDistributer", "refDistributerMethod#" + methodName + ",bundle#" + bundle.toString());
                if (masterClass == null) {
                    HLog.i("KFMasterDistributer", "refDistributerMethod#sMasterClzz==null");
                    return;
                }
                if (this.proxy == null) {
                    HLog.i("KFMasterDistributer", "refDistributerMethod#proxyObj==null");
                    return;
                }
                // Exceptions thrown by the proxy method itself arrive wrapped in
                // InvocationTargetException and are only printed, so callers cannot tell whether
                // the call succeeded.
                Method method = masterClass.getMethod(methodName, new Class[]{Bundle.class});
                method.invoke(this.proxy, new Object[]{bundle});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the channel suffix used for usermark. With no stored context it returns
         * "matrix". Otherwise it reads "key_channel_cp" from the private "config" preferences, and
         * a missing or empty value, or any exception, also gives "matrix".
         */
        private static String getCurrentCp() {
            if (context == null) {
                HLog.i("KFMasterDistributer", "getCurrentCp#sRouterContext==null");
                return "matrix";
            }
            try {
                SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                String currentCp = preferences.getString("key_channel_cp", "");
                if ("".equals(currentCp)) {
                    currentCp = "matrix";
                }
                return currentCp;
            } catch (Exception e) {
                HLog.i("KFMasterDistributer", "getCurrentCp#Exception==" + e.getMessage());
                return "matrix";
            }
        }

}
