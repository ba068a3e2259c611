/*
 * Reflection helpers that load a class by name and get an object from one of its static factory
 * methods, which takes no argument, a Context or an Activity. Each helper turns a failure into a
 * log line and a null result instead of throwing. A null class passes straight through as null, so
 * the PluginsCore callers only meet the problem later, when they use the result.
 */
package com.solvimex.sdkkit.framework.mw.core;

import android.app.Activity;
import android.content.Context;

import com.solvimex.sdkkit.framework.util.HLog;

import java.lang.reflect.Method;

/**
 * 调用插件的通道
 */
public final class ReflectManager {

    public static Class<?> loadClass(String clzz) {
        Class<?> ref = null;
        try {
            // Class.forName uses the caller's class loader and initializes the class, which runs
            // its static initializers.
            ref = Class.forName(clzz);
        } catch (ClassNotFoundException e) {
            HLog.i("ReflectManager", "getOwnerClzz#[" + clzz + "] not found Exception");
            ref = null;
        }
        return ref;
    }

    public static Object getStaticInstance(Class<?> ref,
                                           String getInstanceMethod) {
        if (ref == null) {
            return null;
        }
        Object ownerObj = null;
        try {
            // getDeclaredMethod finds only methods declared on this class, not inherited ones, and
            // invoke with a null target works only for a static method.
            Method method = ref.getDeclaredMethod(getInstanceMethod);
            ownerObj = method.invoke(null);
        } catch (Exception e) {
            HLog.i("ReflectManager", "getRefInstance# [" + ref + "] not found "
                    + getInstanceMethod);
            ownerObj = null;
        }
        return ownerObj;
    }

    public static Object getStaticInstanceWithContext(Class<?> ref,
                                                      String getInstanceMethod, Context context) {
        if (ref == null) {
            return null;
        }
        Object ownerObj = null;
        try {
            // The factory's parameter must be declared exactly as Context; a method declared to
            // take an Activity would not match here.
            Method method = ref.getDeclaredMethod(getInstanceMethod,
                    Context.class);
            ownerObj = method.invoke(null, context);
        } catch (Exception e) {
            HLog.i("ReflectManager", "getRefInstance# [" + ref + "] not found "
                    + getInstanceMethod);
            ownerObj = null;
        }
        return ownerObj;
    }

    public static Object getStaticInstanceWithActivity(Class<?> ref,
                                                       String getInstanceMethod, Activity activity) {
        if (ref == null) {
            return null;
        }
        Object ownerObj = null;
        try {
            Method method = ref.getDeclaredMethod(getInstanceMethod,
                    Activity.class);
            ownerObj = method.invoke(null, activity);
        } catch (Exception e) {
            HLog.i("ReflectManager", "getRefInstance# [" + ref + "] not found "
                    + getInstanceMethod);
            ownerObj = null;
        }
        return ownerObj;
    }

}
