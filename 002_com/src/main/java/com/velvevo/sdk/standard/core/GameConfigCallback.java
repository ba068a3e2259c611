package com.velvevo.sdk.standard.core;

import com.solvimex.sdkkit.framework.channel.tools.LogHandler;
import com.solvimex.sdkkit.framework.channel.http.JsonCallback;
import com.solvimex.sdkkit.framework.util.HLog;

import org.json.JSONException;
import org.json.JSONObject;

final class GameConfigCallback implements JsonCallback {
	
	final SDKKitCore core;
	
	GameConfigCallback(SDKKitCore core){
		this.core = core;
	}
	
	@Override
	public final void onResult(JSONObject result) {
		try {
		HLog.i("HJRFramewokChannel", "getGameConfig["+result+"]");
		// A null or nonzero info.result turns log capture off, so no LogHandler is created.
		if (result == null || result.getJSONObject("info").getInt("result") != 0) {
			core.logEnabled = false;
			return;
			}
		
		if(result.getJSONObject("info").getInt("result") != 0)return;
		
		final int level = result.getJSONObject("data").getInt("logLevel");
		// A logLevel of 0 or below leaves log capture off and returns before any capture starts.
		core.logEnabled = level > 0;
		// upload is true only when uploadLog is 0.
		final boolean upload = result.getJSONObject("data").getInt("uploadLog")==0;
		
		if(!core.logEnabled)return;
		HLog.i("HJRFramewokChannel", "LogHandler["+"level:"+level+",upload:"+upload+"]");
		core.logHandler = LogHandler.newInstance(level,upload);
		core.logHandler.startCatch();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
