package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.content.Context;

import com.solvimex.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.sdkkit.framework.mw.params.PropertiesConfig;
import com.solvimex.sdkkit.framework.mw.session.SessionInfo;
import com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper;
import com.solvimex.sdkkit.framework.util.HLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Basic Platform API.</b>
 */
public class PlatformBase {
	/**
	 * These are static, so every subclass instance shares the wrapper, config, Activity and
	 * callback set by the first getInstance call.
	 */
	protected static PlatformBaseWrapper wrapper;
	protected static PropertiesConfig config;
	private static PlatformBase sInstance;
	protected static Activity currentActivity;
	protected static HJRSDKKitPlateformCallBack platformCallBack;
	/**
	 * The init Activity under the names the data collectors of 001 (activity), 010 and 011 (context)
	 * read, and the prefix 012 names its data actions with.
	 */
	protected static Activity activity, context;
	protected static String actionPrefix = "android.platform.framework.ACTION_";

	PlatformBase() {
	}

	/**
	 * On the first call both arguments must be non-null. Later calls ignore their arguments and
	 * return the cached instance.
	 */
	protected synchronized static PlatformBase getInstance(final Activity context, final HJRSDKKitPlateformCallBack callBack) {
		if (sInstance == null) {
			if (context != null && callBack != null) {
				PlatformBase.platformCallBack = callBack;
				currentActivity = context;
				PlatformBase.activity = PlatformBase.context = context;
				sInstance = new PlatformBase();
				config = PropertiesConfig.getInstance(context);
				wrapper = PlatformBaseWrapper.getInstance(context, platformCallBack);
			} else {
				throw new IllegalArgumentException("The action [android.platform.framework.ACTION_INIT] argument is null");
			}
		}
		return sInstance;
	}

	/**
	 * <b>Initializes the wrapper.</b>
	 */
	protected final void init() {
		wrapper.init();
	}

	/**
	 * <b>Passes the current context to the wrapper.</b>
	 * 
	 * @param context
	 *            the present of Context;
	 */
	public final void setContext(final Activity context) {
		if (context == null) {
			throw new IllegalArgumentException("The action [android.platform.framework.ACTION_RECONTEXT] argument is null");
		}
		wrapper.invoke("setContext", (Object) context);
	}

	public final void exitGame(final Activity context) {
		if (null == context) {
			throw new IllegalArgumentException("The action [android.platform.framework.ACTION_EXITGAME] argument is null");
		}
		// The exit work is posted to the UI thread, so it may run after this method returns.
		context.runOnUiThread(new ExitGameTask(this, context));
	}

	/**
	 * <b>Returns the cached channel cp.</b>
	 * 
	 * @return the cached channel cp, or "matrix" if none is available;
	 */
	public String getCurrentCp() {
		// Falls back to "matrix" when there is no Activity, when the stored value is empty or
		// missing, or when reading fails.
		if (currentActivity == null) {
			HLog.i("PlatformBase", "getCurrentCp#sCurrentActivity==null");
			return "matrix";
		}
		try {
			String cp = currentActivity.getSharedPreferences(
					"config", Context.MODE_PRIVATE).getString(
					"key_channel_cp", "");
			if ("".equals(cp)) {
				return "matrix";
			} else {
				return cp;
			}
		} catch (Exception e) {
			HLog.i("PlatformBase", "getCurrentCp#Exception=="+e.getMessage());
			return "matrix";
		}
	}

	/**
	 *<b>Get the last log-inned user's information</b>
	 * @return An empty json when no user is logged in, or a description json data
	 */
	public JSONObject getCurrentLoginedUserInfo() {
		JSONObject json = new JSONObject();
		// Returns an empty object, never null, when nobody is logged in.
		if (!SessionInfo.getInstance().isLoggedIn()) {
			return json;
		}

		try {
			json.put("loginUserId", SessionInfo.getInstance().getUserId());
			json.put("loginOpenId", SessionInfo.getInstance().getOpenId());
			json.put("loginUserName", SessionInfo.getInstance().getUserName());
			json.put("loginAuthToken", SessionInfo.getInstance().getToken());
		} catch (JSONException e) {
			// If a put fails, the partly filled object is still returned.
			e.printStackTrace();
		}
		return json;
	}
}
