package com.solvimex.sdkkit.demo.genc;

import android.app.Activity;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.SDKKitResponse;

import java.util.ArrayList;
import java.util.List;

/** Test double for the push, record and share plug-ins 008 has none of: notes each call; push start registers a token. */
public class ProbePlugin {
	static final List<String> calls = new ArrayList<String>();
	static ISDKKitCallBack callBack;

	public static ProbePlugin getInstance() {
		return new ProbePlugin();
	}

	static SDKKitResponse reply(int status, String msg, String extInfo) {
		SDKKitResponse resp = new SDKKitResponse();
		resp.setHead(new ResponseHead());
		resp.getHead().setStatus(status);
		resp.getHead().setErrorMsg(msg);
		resp.setBody(new ResponseBody());
		resp.getBody().setExtInfo(extInfo);
		return resp;
	}

	public void startWork(Activity activity, ISDKKitCallBack cb) {
		calls.add("startWork");
		callBack = cb;
		cb.onResponse(reply(1, "注册成功", "device-token-1"), 4);
	}

	public void setTags(String tags) { calls.add("setTags " + tags); }
	public void share(Bundle data, ISDKKitCallBack cb) { calls.add("share " + data.getString("title") + " " + data.containsKey("extInfo")); }
	public void startRecord() { calls.add("startRecord"); }
	public void stopRecord() { calls.add("stopRecord"); }
	public void pauseRecord() { calls.add("pauseRecord"); }
	public void resumeRecord() { calls.add("resumeRecord"); }
	public void shareVideo() { calls.add("shareVideo"); }
	public void deleteVideo() { calls.add("deleteVideo"); }
	public void videoCenter() { calls.add("videoCenter"); }
	public void playBackVideo() { calls.add("playBackVideo"); }
}
