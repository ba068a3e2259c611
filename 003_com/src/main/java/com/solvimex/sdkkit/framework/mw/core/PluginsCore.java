/*
 * Static entry points that call plugin classes by name through reflection. Each loads the class,
 * gets an owner object from a static factory method (usually getInstance, sometimes with a
 * Context), looks up a public method with a fixed signature and invokes it. init stores the
 * Activity that invokeNamedInstance later reads and attaches the game's callback to the shared
 * PluginHandler. Plugin methods that take an ISDKKitCallBack all get the same PluginCallBack
 * object. Exceptions are caught and printed, and only init turns a failure into a callback to the
 * game.
 */
package com.solvimex.sdkkit.framework.mw.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.util.HLog;

import java.lang.reflect.Method;

/**
 * 开放平台插件的内核
 */
public final class PluginsCore {

    private static ReflectManager reflector = new ReflectManager();
    /**
     * Package-visible so that other classes in this package can reach this same handler.
     */
    static PluginHandler handler = new PluginHandler();
    /**
     * The one callback object given to every reflective call whose target takes an
     * ISDKKitCallBack.
     */
    private static ISDKKitCallBack callback = new PluginCallBack();
    /**
     * Set only by init and read by invokeNamedInstance.
     */
    private static Activity activity;

    public static void init(String className, String initInstanceMethod,
                            boolean refInstance, String methodName, Activity act, Bundle bundle,
                            HJRSDKKitPlateformCallBack plateformCallBack) {
        activity = act;
        handler.attach(plateformCallBack);
        //--方法调用前的参数
        HLog.i("PluginsCore", "init#" + className + ",bundle#" + bundle);
        try {
            HLog.i("ReflectManager", "invoke#" + methodName + ",Activity#"
                    + act);
            Object ownerInstance = null;
            // loadClass returns null for an unknown class; getMethod on that null then throws,
            // which ends in the catch and the failed-init callback.
            Class<?> c = ReflectManager.loadClass(className);

            if (refInstance) {
                // With refInstance true the factory gets the Activity as its Context argument;
                // otherwise it takes no arguments.
                ownerInstance = ReflectManager.getStaticInstanceWithContext(c, initInstanceMethod,
                        act);
            } else {
                ownerInstance = ReflectManager.getStaticInstance(c, initInstanceMethod);
            }

            // The target must be public, since getMethod is used, and take exactly (Activity,
            // Bundle, ISDKKitCallBack); with a null owner, invoke succeeds only for a static
            // method.
            Method method = c.getMethod(methodName, Activity.class, Bundle.class,
                    ISDKKitCallBack.class);
            method.invoke(ownerInstance, act, bundle, callback);
        } catch (Exception ex) {
            // Reflection failures are printed and reported to the game as a failed init.
            ex.printStackTrace();
            ResponseHead head = new ResponseHead();
            head.setErrorMsg("初始化失败#" + className);
            SDKKitResponse response = new SDKKitResponse();
            response.setHead(head);
            // Status -1 with code 0 reaches the game as a failed init, unless init was already
            // reported, in which case the handler only logs it.
            handler.dispatchCallback(-1, 0, response);
        }
    }

    public static void invokeNamedInstance(String className, String initInstanceMethod,
                                           String methodName, Bundle bundle) {
        // Reads the Activity stored by init, so init must have run before this call.
        Context context = activity.getApplicationContext();
        try {
            // The log line calls bundle.toString(), so a null bundle fails here and is caught
            // below without any call.
            HLog.i("ReflectManager", "invoke#" + methodName + "instanceName#"
                    + initInstanceMethod + ",bundle#" + bundle.toString());
            Class<?> c = ReflectManager.loadClass(className);
            // The factory receives the application context, not the Activity itself.
            Object instance = ReflectManager.getStaticInstanceWithContext(c, initInstanceMethod, context);
            Method method = c.getMethod(methodName, Bundle.class);
            method.invoke(instance, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void invokeInstanceMethod(String className, String methodName) {
        try {
            HLog.i("ReflectManager", "invoke#" + methodName);
            Class<?> ownerClzz = ReflectManager.loadClass(className);
            // The owner always comes from a no-argument getInstance, and the target method takes
            // no arguments.
            Object ownerInstance = ReflectManager.getStaticInstance(ownerClzz, "getInstance");
            Method m = ownerClzz.getMethod(methodName);
            m.invoke(ownerInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void invokeWithContextBundle(String className, String operate, Context context, Bundle bundle) {
        try {
            HLog.i("ReflectManager", "invoke#" + operate + ",Context#" + context
                    + ",bundle#" + bundle.toString());
            Class<?> c = ReflectManager.loadClass(className);
            Object instance = ReflectManager.getStaticInstance(c, "getInstance");
            Method method = c.getMethod(operate, Context.class, Bundle.class);
            method.invoke(instance, context, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void invokeWithActivity(String className, String operate, Activity activity, boolean uiItem) {
        try {
            HLog.i("ReflectManager", "invoke#" + operate + ",Activity#"
                    + activity);

            Class<?> c = ReflectManager.loadClass(className);
            Object instance = ReflectManager.getStaticInstance(c, "getInstance");
            Method method = c.getMethod(operate, Activity.class,
                    ISDKKitCallBack.class);
            method.invoke(instance, activity, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void invokeWithBundle(String className, String operate, Bundle bundle) {
        try {
            HLog.i("ReflectManager", "invoke#" + operate + ",bundle#"
                    + bundle.toString());
            Class<?> c = ReflectManager.loadClass(className);
            Object instance = ReflectManager.getStaticInstance(c, "getInstance");

            Method method = c.getMethod(operate, Bundle.class,
                    ISDKKitCallBack.class);
            method.invoke(instance, bundle, callback);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void invokeWithVarargs(String className, String operate, Object... args) {
        try {
            Class<?> c = ReflectManager.loadClass(className);
            Object ownerInstance = ReflectManager.getStaticInstance(c, "getInstance");
            // Parameter types are the runtime classes of args, so the target must declare exactly
            // those classes: an Integer argument matches an Integer parameter but not an int one.
            // A null argument throws here and the call is skipped.
            Class<?>[] parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                parameterTypes[i] = args[i].getClass();
            }
            Method method = c.getMethod(operate, parameterTypes);
            method.invoke(ownerInstance, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void invokeWithArgument(String className, String operate, Object obj) {
        // The branches are chosen by runtime type in this order, and an Activity, being a Context,
        // takes the Context branch; an object of any other type is ignored.
        if (obj instanceof Configuration) {
            try {
                HLog.i("ReflectManager", "invoke#clzz" + className + ",methodName#" + operate);
                Class<?> c = ReflectManager.loadClass(className);
                Object ownerInstance = ReflectManager.getStaticInstance(c, "getInstance");
                Method method = c.getMethod(operate, Configuration.class);
                method.invoke(ownerInstance, (Configuration) obj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (obj instanceof Intent) {
            try {
                HLog.i("ReflectManager", "invoke#clzz" + className + ",methodName#" + operate);
                Class<?> c = ReflectManager.loadClass(className);
                Object ownerInstance = ReflectManager.getStaticInstance(c, "getInstance");
                Method method = c.getMethod(operate, Intent.class);
                method.invoke(ownerInstance, (Intent) obj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (obj instanceof Context) {
            try {
                HLog.i("ReflectManager", "invoke#clzz" + className + ",methodName#" + operate);
                Class<?> c = ReflectManager.loadClass(className);
                Object ownerInstance = ReflectManager.getStaticInstance(c, "getInstance");
                Method method = c.getMethod(operate, Context.class);
                method.invoke(ownerInstance, (Context) obj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (obj instanceof Boolean) {
            // The Boolean value itself is not passed on; the target receives the shared callback
            // instead.
            try {
                Class<?> c = ReflectManager.loadClass(className);
                Object ownerInstance = ReflectManager.getStaticInstance(c, "getInstance");
                Method method = c.getMethod(operate, ISDKKitCallBack.class);
                method.invoke(ownerInstance, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * initInstanceMethod is the factory method name, and the target takes no arguments. On failure,
     * the message and class name are logged.
     */
    public static void invokeLifecycle(String className, String initInstanceMethod,
                                       boolean refInstance, String methodName, Context context) {
        try {
            HLog.i("ReflectManager", "invoke#" + methodName);
            Object ownerInstance = null;
            Class<?> clzz = ReflectManager.loadClass(className);
            // The same choice as in init: a factory that takes the Context when refInstance is
            // true, otherwise one with no arguments.
            if (refInstance) {
                ownerInstance = ReflectManager.getStaticInstanceWithContext(clzz,
                        initInstanceMethod, context);
            } else {
                ownerInstance = ReflectManager.getStaticInstance(clzz, initInstanceMethod);
            }
            Method method = clzz.getMethod(methodName);
            method.invoke(ownerInstance);
        } catch (Exception e) {
            HLog.i("ReflectManager", "lifecycle invoke exception#" + e.getMessage()
                    + ",clzz#" + className);
            e.printStackTrace();
        }
    }
}
