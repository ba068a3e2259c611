/*
 * Forwards the game's lifecycle, account, payment and reporting calls to a core proxy class that
 * is looked up by name and reached only through reflection. The single instance loads the proxy
 * class and the result of its getInstance once, in the constructor. Each forwarding method then
 * checks both, finds a public method by name and parameter types, and invokes it, printing and
 * swallowing any exception. The static router context is set by the first factory call, init,
 * exitGame or setContext, and getCurrentCp reads it to tag usermark values. Login takes two steps:
 * login stores its extras and starts a version check, and only gameConfigCallback(true) forwards
 * login.
 */
package com.solvimex.sdkkit.framework.mw.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvimex.sdkkit.framework.util.HLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KFMasterDistributer implements IKFMaster {

	private static final String TAG = "KFMasterDistributer";
	
	/**
	 * Loaded with Class.forName in the constructor; if it is absent, sMasterClzz stays null and
	 * every forwarding method returns after logging.
	 */
	private static final String JAVA_ROUTER_MASTER_CLASS = "com.velvevo.sdk.standard.core.SDKKitCoreProxy";
	
	private static final String JAVA_ROUTER_BACK_CLASS = "com.velvevo.sdk.standard.core.SDKKitCore";
	
	private static KFMasterDistributer instance;
	
	/**
	 * Assigned only in the constructor, which the synchronized factories run at most once.
	 */
	private static Class<?>sMasterClzz = null;
	
	/**
	 * Result of the proxy class's static getInstance; it stays null if the lookup or call fails,
	 * which turns every forwarding method into a logged no-op.
	 */
	private Object proxyObj;
	
	/**
	 * Read by getCurrentCp. Later overwritten by init and exitGame with the activity's application
	 * context, and by setContext with the context it is given.
	 */
	private static Context sRouterContext;
	
	private Activity activity;
	
	private Class<?> initCallBackClzz = null;
	
	/**
	 * Extras from the latest login call, held until gameConfigCallback forwards them.
	 */
	private Bundle loginExtras = null;
	
	
	/**
	 * The context is stored only when this call creates the instance, so a later call with another
	 * context leaves sRouterContext unchanged. If the no-argument factory ran first, the context
	 * stays null until init, exitGame or setContext sets it.
	 */
	public static synchronized KFMasterDistributer getDistributerInstance(Context context) {
		
		if(instance == null) {
			
			HLog.i(TAG, "getDistributerInstance(Context)");
			sRouterContext = context;
			instance = new KFMasterDistributer();
		}
		return instance;
	}
	
	public static synchronized KFMasterDistributer getDistributerInstance() {
		
		if(instance == null) {
			
			HLog.i(TAG, "getDistributerInstance()");
			instance = new KFMasterDistributer();
		}
		return instance;
	}
	
	private KFMasterDistributer() {
		
		try {
			sMasterClzz = Class.forName(JAVA_ROUTER_MASTER_CLASS);
			
			Method mtd = null;
			try {
				 mtd = sMasterClzz.getDeclaredMethod("getInstance");
				 // Invoking with a null target works only for a static getInstance; any reflection
				 // failure is printed and leaves proxyObj null.
				 proxyObj = mtd.invoke(null);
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
			HLog.i(TAG, "[JAVA_ROUTER_MASTER_CLASS] not found Exception");
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Context ctx, Bundle sExtras) {
		
		refDistributerMethod("onCreate", ctx,sExtras);
	}

	@Override
	public void onTerminate(Context ctx, Bundle sExtras) {
		refDistributerMethod("onTerminate", ctx,sExtras);
	}

	@Override
	public void onAttachBaseContext(Context ctx, Bundle sExtras) {
		refDistributerMethod("onAttachBaseContext",ctx, sExtras);
	}

	@Override
	public void init(Activity activity, Bundle sExtras, Class<?> clzz) {
		
		try {
			HLog.i(TAG, "init#"+activity+",bundle#"+sExtras);
			if(sMasterClzz == null) {
				HLog.i(TAG, "refDistributerMethod#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "init#proxyObj==null");
				return;
			}
			// The application context feeds getCurrentCp. The activity is kept for gameConfig and for
			// the UI-thread post in gameConfigCallback.
			sRouterContext = activity.getApplicationContext();
			this.activity = activity;
			this.initCallBackClzz = clzz;
			
			// getMethod finds public methods only, inherited ones included, and needs the exact
			// parameter types (Activity, Bundle, Class).
			Method sdkMethod = sMasterClzz.getMethod("init", Activity.class,Bundle.class,Class.class);
			sdkMethod.invoke(proxyObj, this.activity,sExtras,initCallBackClzz);
		} catch(Exception e) {
			HLog.i(TAG, "init#exception:"+e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void login(Bundle sExtras) {
		
		// Login is not forwarded here; the extras wait for gameConfigCallback, which forwards them
		// only when called with true.
		loginExtras = sExtras;
		gameConfig();
	}
	
	private void gameConfig() {
		Class<?>updateCheckClzz;
		try {
			// Loaded by name; if the class is absent the exception is printed and nothing further
			// happens, so the login stays pending.
			updateCheckClzz = Class.forName("com.solvimex.sdkkit.framework.channel.plugins.GameVersionChecker");
			// The returned instance is discarded. If init has not run, activity is null and is
			// passed through as null.
			getRefInstance(updateCheckClzz, "getInstance", activity);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null hasContinue throws NullPointerException when unboxed. The activity must already be set
	 * by init. The login that is posted uses the extras from the most recent login call.
	 */
	public void gameConfigCallback(Boolean hasContinue) {
		HLog.i(TAG, "gameConfigCallback#"+hasContinue);
		if(!hasContinue) {
			return;
		}
		// Posted to the UI thread, so the forwarded login runs after this method returns and reads
		// loginExtras at that moment.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					refDistributerMethod("login", loginExtras); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void userCenter(Bundle sExtras) {
		refDistributerMethod("userCenter", sExtras);
	}

	@Override
	public void logout(Bundle sExtras) {
		refDistributerMethod("logout", sExtras);
	}

	@Override
	public void pay(Bundle sExtras) {
		refDistributerMethod("pay", sExtras);
	}

	@Override
	public void getOrderResult(Bundle sExtras) {
		// The proxy method called is getOrderInfo, not getOrderResult.
		refDistributerMethod("getOrderInfo", sExtras);
	}

	@Override
	public void exitGame(Activity activity) {
		
		try {
			HLog.i(TAG, "exitGame#exitGame,Activity#"+activity);
			if(sMasterClzz == null) {
				HLog.i(TAG, "exitGame#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "exitGame#proxyObj==null");
				return;
			}
			// A null activity throws here; the catch prints it and nothing is forwarded.
			sRouterContext = activity.getApplicationContext();
			HLog.i(TAG, "exitGame#reflect invoke-begin");
			Method sdkMethod = sMasterClzz.getMethod("exitGame",Activity.class);
			sdkMethod.invoke(proxyObj, activity);
			HLog.i(TAG, "exitGame#reflect invoke-end");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void switchAccount(Bundle sExtras) {
		refDistributerMethod("switchAccount", sExtras);
	}

	
	@Override
	public void setContext(Context context) {
		
		try {
			HLog.i(TAG, "setContext#"+context);
			if(sMasterClzz == null) {
				HLog.i(TAG, "refDistributerMethod#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "setContext#proxyObj==null");
				return;
			}
			// Stored only after both guards pass, so a failed proxy load leaves the router context
			// as it was.
			sRouterContext = context;
			Method sdkMethod = sMasterClzz.getMethod("setContext",Context.class);
			sdkMethod.invoke(proxyObj,context);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() {
		refDistributerMethod("onStop");
	}

	@Override
	public void onResume() {
		refDistributerMethod("onResume");
	}

	@Override
	public void onPause() {
		refDistributerMethod("onPause");
	}

	@Override
	public void onDestroy() {
		refDistributerMethod("onDestroy");
	}
	
	@Override
	public void onConfigChange(Configuration newConfig) {
		
		try {
			HLog.i(TAG, "onConfigChange#"+newConfig);
			if(sMasterClzz == null) {
				HLog.i(TAG, "refDistributerMethod#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "onConfigChange#proxyObj==null");
				return;
			}
			// Forwarded under the proxy's name onConfigurationChanged.
			Method sdkMethod = sMasterClzz.getMethod("onConfigurationChanged",Configuration.class);
			sdkMethod.invoke(proxyObj, newConfig);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		refDistributerMethod("onSaveInstanceState",bundle);
	}

	@Override
	public void onNewIntent(Intent intent) {
		
		try {
			HLog.i(TAG, "onNewIntent#"+intent);
			if(sMasterClzz == null) {
				HLog.i(TAG, "onNewIntent#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "onNewIntent#proxyObj==null");
				return;
			}
			Method sdkMethod = sMasterClzz.getMethod("onNewIntent",Intent.class);
			sdkMethod.invoke(proxyObj, intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLogin(Bundle sExtras) {
		// Appends "@" and the current getCurrentCp value, writing the result back into the
		// caller's bundle. With usermark "u1" and no cached value it becomes "u1@matrix". A
		// missing usermark yields "null@matrix", and passing the same bundle twice appends twice.
		// The four report methods below do the same.
		String usermark = sExtras.getString("usermark") + "@" + getCurrentCp();
		sExtras.putString("usermark", usermark);
		refDistributerMethod("onLogin", sExtras);
		
	}

	@Override
	public void onPay(Bundle sExtras) {
		String usermark = sExtras.getString("usermark") + "@" + getCurrentCp();
		sExtras.putString("usermark", usermark);
		refDistributerMethod("onPay", sExtras);
	}

	@Override
	public void onUpgrade(Bundle sExtras) {
		String usermark = sExtras.getString("usermark") + "@" + getCurrentCp();
		sExtras.putString("usermark", usermark);
		refDistributerMethod("onUpgrade", sExtras);
	}

	@Override
	public void onCreateRole(Bundle sExtras) {
		String usermark = sExtras.getString("usermark") + "@" + getCurrentCp();
		sExtras.putString("usermark", usermark);
		refDistributerMethod("onCreateRole", sExtras);
	}

	@Override
	public void onButtonClick(Bundle sExtras) {
		String usermark = sExtras.getString("usermark") + "@"+ getCurrentCp();
		sExtras.putString("usermark", usermark);
		refDistributerMethod("onButtonClick", sExtras);
	}
	
	/**
	 * Unlike the other report methods, this one forwards the usermark unchanged.
	 */
	@Override
	public void onServerRoleInfo(Bundle sExtras) {
		refDistributerMethod("onServerRoleInfo", sExtras);
	}
	
	/**
	 * Serves the no-argument lifecycle methods by looking up a public method of that name with no
	 * parameters on the proxy.
	 */
	private void refDistributerMethod(String methodName) {
		
		try {
			HLog.i(TAG, "refDistributerMethod#"+methodName);
			if(sMasterClzz == null) {
				HLog.i(TAG, "refDistributerMethod#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "refDistributerMethod#proxyObj==null");
				return;
			}
			Method sdkMethod = sMasterClzz.getMethod(methodName);
			sdkMethod.invoke(proxyObj);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refDistributerMethod(String methodName,Bundle bundle) {
		
		try {
			// The log line calls bundle.toString() before the guards, so a null bundle throws, the
			// catch prints it, and nothing is forwarded.
			HLog.i(TAG, "refDistributerMethod#"+methodName+",bundle#"+bundle.toString());
			if(sMasterClzz == null) {
				HLog.i(TAG, "refDistributerMethod#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "refDistributerMethod#proxyObj==null");
				return;
			}
			Method sdkMethod = sMasterClzz.getMethod(methodName,Bundle.class);
			sdkMethod.invoke(proxyObj, bundle);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refDistributerMethod(String methodName,Context context,Bundle bundle) {
		
		try {
			// Serves onCreate, onTerminate and onAttachBaseContext; the proxy method must take
			// exactly (Context, Bundle), and a null bundle fails in this log line as in the Bundle
			// overload.
			HLog.i(TAG, "refDistributerMethod#"+methodName+",Context#"+context+",bundle#"+bundle.toString());
			if(sMasterClzz == null) {
				HLog.i(TAG, "refDistributerMethod#sMasterClzz==null");	
				return;
			}
			if(proxyObj == null) {
				HLog.i(TAG, "refDistributerMethod#proxyObj==null");
				return;
			}
			Method sdkMethod = sMasterClzz.getMethod(methodName,Context.class,Bundle.class);
			sdkMethod.invoke(proxyObj, context,bundle);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads key_channel_cp from the private "config" preferences of the router context. A null
	 * context, an empty or missing value, or any exception gives "matrix". A stored "abc" returns
	 * "abc".
	 */
	public String getCurrentCp() {
		if (this.getContext() == null) {
			HLog.i(TAG, "getCurrentCp#sRouterContext==null");	
			return "matrix";
		}
		try {
			String cacheCp = this.getContext()
					.getSharedPreferences("config", Context.MODE_PRIVATE)
					.getString("key_channel_cp", "");
			if ("".equals(cacheCp)) {
				return "matrix";
			} else {
				return cacheCp;
			}
		} catch (Exception ex) {
			HLog.i(TAG, "getCurrentCp#Exception=="+ex.getMessage());	
			return "matrix";
		}

	}

	private Context getContext() {
		return sRouterContext;
	}
	
	/**
	 * Invokes a static method named methodName that takes one Activity. Returns null if clzz
	 * is null or the call fails.
	 */
	public Object getRefInstance(Class<?> clzz,	String methodName, Activity activity) {
		
		Method instanceMtd;
		Object refObject = null;
		try {
			if (clzz == null)
				return null;
			// getDeclaredMethod sees only methods declared by clzz itself, not inherited ones, and
			// a null target succeeds only for a static method; otherwise the exception is printed
			// and null is returned.
			instanceMtd = clzz.getDeclaredMethod(methodName,Activity.class);
			refObject = instanceMtd.invoke(null,activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refObject;
	}
}
