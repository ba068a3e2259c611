/*
 * Singleton push plugin. init sets up the shared ShareChannel and at once answers the game with a
 * fixed success response (code 4). startWork starts channel action 16 with a PushCallback, whose
 * positive result calls launchNotify. launchNotify posts one local notification that reopens the
 * stored activity. Both init and startWork replace activity, so the notification targets the
 * activity passed most recently. setTags only logs.
 */
package com.velvevo.push.standard.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;
import com.solvimex.sdkkit.framework.channel.plugins.ShareChannel;
import com.solvimex.sdkkit.framework.util.HLog;

public class SDKPushCore {
    private static SDKPushCore instance;
    ShareChannel channel;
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


    /**
     * Must run before startWork, which uses channel without a null check. "screen_oriention" must
     * be an integer string, empty or missing (both mean 0); any other text throws
     * NumberFormatException outside the try.
     */
    public void init(Activity activity, Bundle params, ISDKKitCallBack callBack) {
        HLog.i("SDKPushCore", "SDKPushCore#init#"
                + params.toString() + ",activity#" + activity.getClass().getName());
        channel = ShareChannel.getInstance(activity);
        String orientation = params.getString("screen_oriention");
        channel.setOrientation(orientation == null || "".equals(orientation) ? 0 : Integer.valueOf(orientation));
        this.activity = activity;
        // Only building and delivering the response is guarded; a failure here, such as a null
        // callback, is logged and not rethrown.
        try {
            SDKKitResponse response = new SDKKitResponse();
            ResponseHead head = new ResponseHead();
            ResponseBody body = new ResponseBody();
            // The body carries a fixed extInfo value alongside the success head.
            body.setExtInfo("9eda6c0fb0a940b64adf40360024c5ce");
            head.setErrorMsg("推送插件初始化成功");
            head.setStatus(1);
            response.setHead(head);
            response.setBody(body);
            callBack.onResponse(response, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startWork(Activity activity, ISDKKitCallBack callBack) {
        HLog.i("SDKPushCore", "startWork#" + activity.getClass().toString());
        // Stored for launchNotify, which needs it for the system service, the resources and the
        // notification's target.
        this.activity = activity;
        channel.startAction(16, new PushCallback(this, callBack));
    }

    void launchNotify() {
        // 1.得到一个通知管理器

        HLog.i("SDKPushCore", "launchNotify");

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering the same "push" id again on a later call creates no duplicate channel.
        // Channels and Notification.Builder with a channel id need API level 26 or higher.
        nm.createNotificationChannel(new NotificationChannel("push", "游戏推送", NotificationManager.IMPORTANCE_DEFAULT));

        // 2.实例化一个通知，指定图标、概要、时间

        int appIconId = activity.getResources().getIdentifier("ic_launcher", "drawable", activity.getPackageName());

        Notification n = new Notification(appIconId, "推送通知", System.currentTimeMillis());

        // 3.定义通知的消息和标题
        Intent intent = new Intent(activity, activity.getClass()); // 点击该通知后要跳转的Activity
        // With request code 0 and the same flags, repeated calls with an equal intent get the same
        // PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(activity, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        n = new Notification.Builder(activity, "push").setSmallIcon(appIconId).setTicker("推送通知")
                .setContentTitle("游戏推送标题").setContentText("推送内容").setContentIntent(pi).build();

        // Assignment replaces the flags set by the builder with auto-cancel alone, so a tap
        // dismisses the notification.
        n.flags = Notification.FLAG_AUTO_CANCEL;

        // This likewise overwrites defaults, leaving only the default sound.
        n.defaults = Notification.DEFAULT_SOUND;

        // 4.把通知发出去。第1个参数是通知的唯一标识，第2个参数是通知

        nm.notify(1, n);
    }

    public void setTags(String tagJson) {
        // The tag JSON is only logged; nothing else is done with it.
        HLog.i("SDKPushCore", "setTags#" + tagJson);
    }
}
