package com.solvimex.sdkkit.framework.mw.plugin;

import android.content.Context;

import com.solvimex.sdkkit.framework.util.HLog;
import com.velvevo.sdk.standard.ISDKKitCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Reaches plug-ins by reflection. Failures are logged, not thrown, so one plug-in cannot stop the
 * others.
 */
public final class PluginInvoker {

	/**
	 * Calls the static method of the named class that takes a Context (or, if it has none, no
	 * argument) and returns its result, e.g. a plug-in's factory; null when that fails.
	 */
	public Object invoke(String className, String staticMethod, Context context) {
		try {
			Class<?> owner = Class.forName(className);
			try {
				return owner.getMethod(staticMethod, Context.class).invoke(null, context);
			} catch (NoSuchMethodException e) {
				return owner.getMethod(staticMethod).invoke(null);
			}
		} catch (Exception e) {
			HLog.i("PluginInvoker", "invoke#" + className + "." + staticMethod + " failed: " + cause(e));
			return null;
		}
	}

	/**
	 * Calls target's public method of that name whose parameters take args, or args and then the
	 * callback. Returns false when the target has no such method.
	 */
	public static boolean call(Object target, String method, ISDKKitCallBack callBack, Object... args) {
		if (target == null) {
			return false;
		}
		Object[] withCallBack = Arrays.copyOf(args, args.length + 1);
		withCallBack[args.length] = callBack;
		for (Method m : target.getClass().getMethods()) {
			Object[] given = m.getParameterTypes().length == args.length ? args : withCallBack;
			if (m.getName().equals(method) && fits(m.getParameterTypes(), given)
					&& (given == args || m.getParameterTypes()[args.length] == ISDKKitCallBack.class)) {
				try {
					m.invoke(target, given);
				} catch (Exception e) {
					HLog.i("PluginInvoker", "call#" + target.getClass().getName() + "." + method + " failed: " + cause(e));
				}
				return true;
			}
		}
		return false;
	}

	private static boolean fits(Class<?>[] types, Object[] values) {
		if (types.length != values.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (values[i] != null && !types[i].isInstance(values[i])) {
				return false;
			}
		}
		return true;
	}

	private static Throwable cause(Exception e) {
		Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
		t.printStackTrace();
		return t;
	}
}
