/*
 * Sets up the push plugin and shows a local notification. init binds a PluginManager to the
 * activity, applies the screen orientation and reports success to cb under code 4. startWork needs
 * init to have run first, because it uses channel. It stores the latest activity and starts plugin
 * action 16 with a StartWorkCallback. That callback may call launchNotify, which builds a
 * notification from the stored activity, and channel is package-private so the callback can reach
 * it.
 */
package com.velvevo.push.standard.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.plugins.PluginManager;
import com.solvimex.sdkkit.framework.util.HLog;

public class SDKPushCore {
	/**
	 * Replaced by both init and startWork; launchNotify builds its notification from whichever
	 * activity was stored last.
	 */
	private Activity activity;

	private SDKPushCore() {
	}

	public static SDKPushCore getInstance() {
		synchronized (SDKPushCore.class) {
			if (instance == null) {
				instance = new SDKPushCore();
			}
		}
		return instance;
	}
	
	private static SDKPushCore instance;
	/**
	 * Package-private so StartWorkCallback can reset it after the user's choice.
	 */
	PluginManager channel;

	public void init(Activity activity, Bundle data, ISDKKitCallBack cb) {
		HLog.i("SDKPushCore", "SDKPushCore#init#" + data.toString() + ",activity#" + activity.getClass().getName());
		channel = PluginManager.getInstance(activity);
		// A missing or empty orientation string maps to 0. Any other value must parse as an
		// integer, or Integer.valueOf throws here before the activity is stored.
		String ori = data.getString("screen_oriention");
		channel.setScreenOrientation(ori==null||"".equals(ori)?0:Integer.valueOf(ori));
		this.activity=activity;
		try{
			SDKKitResponse resp=new SDKKitResponse();
			ResponseHead h=new ResponseHead();
			ResponseBody b=new ResponseBody();
			b.setExtInfo("9eda6c0fb0a940b64adf40360024c5ce");
			h.setErrorMsg("推送插件初始化成功");
			h.setStatus(1);
			resp.setHead(h);
			resp.setBody(b);
			// Reports status 1 under code 4. An exception thrown by cb, or a null cb, is caught
			// and printed rather than passed to the caller.
			cb.onResponse(resp, 4);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void startWork(Activity activity, ISDKKitCallBack cb) {
		HLog.i("SDKPushCore", "startWork#" + activity.getClass().toString());
		this.activity=activity;
		channel.invoke(16, new StartWorkCallback(this, cb));
	}
	
	void launchNotify() {
		HLog.i("SDKPushCore", "launchNotify");
		NotificationManager mNotificationManager;
		int icon;
		CharSequence tickerText;
		long when;
		Context context;
		Intent notificationIntent;
		PendingIntent contentIntent;
		CharSequence contentTitle;
		CharSequence contentText;
		mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looks up a drawable named ic_launcher in the app's own package; getIdentifier returns 0
		// when no such resource exists.
		icon=activity.getResources().getIdentifier("ic_launcher", "drawable", activity.getPackageName());
		tickerText = "推送通知";
		when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		context = activity.getApplicationContext();
		contentTitle = "游戏推送标题";
		contentText = "推送内容";
		// Tapping the notification reopens the stored activity's own class.
		notificationIntent = new Intent(activity, activity.getClass());
		contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// These are assigned, not OR-ed, so the notification closes when tapped and uses only the
		// default sound.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		// The fixed id 1 makes each call replace the previous notification instead of adding
		// another one.
		mNotificationManager.notify(1, notification);
	}

	/**
	 * Only logs; the tags are neither stored nor passed on.
	 */
	public void setTags(String tags) {
		HLog.i("SDKPushCore", "setTags#" + tags);
	}

}
