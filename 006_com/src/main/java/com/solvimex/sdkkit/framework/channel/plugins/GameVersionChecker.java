/*
 * Asks the server for game configuration and shows an update dialog when the server reports
 * version control and a version code above the installed one. beginCheck queues an HTTP task whose
 * handler is this object. handleTask parses the JSON and passes the release note and URL to
 * showNewVersionDialog, which posts an UpdateDialogRunnable to the UI thread. The activity and
 * HTTP helper are static, so all instances and the dialog classes share the most recently passed
 * activity.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;

import com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper;
import com.solvimex.sdkkit.framework.engine.IEvent;
import com.solvimex.sdkkit.framework.manager.TaskManager;
import com.solvimex.sdkkit.framework.util.HLog;

import java.util.HashMap;

import org.json.JSONObject;

public class GameVersionChecker implements com.solvimex.sdkkit.framework.task.TaskHandler{
    static final String TAG = "GameVersionChecker";
    /**
     * Overwritten by each constructor call; UpdateDialogRunnable and DownloadClickListener read
     * it.
     */
    static Activity activity;
    static GameVersionChecker instance;
    static HttpInvokeHelper httpHelper;
    
    /**
     * Creates the instance on the first call only; later calls return it and ignore the passed
     * activity.
     */
    public static GameVersionChecker getInstance(Activity context){
        if(instance == null){
            instance = new GameVersionChecker(context);
        }
        return instance;
    }
    
    public GameVersionChecker(Activity context){
        activity = context;
        httpHelper = HttpInvokeHelper.getInstance(context);
    }
    
    public void beginCheck(){
        // The request body comes from RequestParamUtil with an empty parameter map. The task sends
        // it to serverUrl plus gameConfigPath and reports back to this object's handleTask.
        String jsondata = com.solvimex.sdkkit.framework.util.RequestParamUtil.getInstance(activity).getSDKKitRequestParams(new HashMap<String, Object>());
        com.solvimex.sdkkit.framework.task.Task task = new com.solvimex.sdkkit.framework.task.Task(null, HttpInvokeHelper.serverUrl + HttpInvokeHelper.gameConfigPath, null, HttpInvokeHelper.gameConfigPath, this);
        task.setRequestData(jsondata.getBytes());
        TaskManager.getInstance().addTask(task);
    }

    // 游戏版本更新的回调
	@Override
	public void handleTask(int type, com.solvimex.sdkkit.framework.task.Task task, int extra) {
		// Null, failed or canceled tasks end silently apart from a log line.
		if(task == null || task.isFailed() || task.isCanceled()){
		    HLog.i(TAG, "The handleTask : task == null || task.isFailed() || task.isCanceled()");
			return;
		}
		switch(type){
		    case IEvent.IO:
		        // Only byte-array results on IO events are parsed; anything else does nothing.
		        if(task.getResult() instanceof byte[]){
		            String responseData = new String((byte[])task.getResult());
		            JSONObject json = HttpInvokeHelper.decodeResponse(responseData);
		            try
		            {
		              // Stops unless info.result is 0.
		              if ((json == null) || (json.getJSONObject("info").getInt("result") != 0)) {
		                return;
		              }
		              if (json.getJSONObject("info").getInt("result") != 0) {
		                break;
		              }
		              // Also stops unless data.version_control equals 1.
		              if (1 != json.getJSONObject("data").getInt("version_control")) {
		                  return;
		              }
		              int serverVrCode = json.getJSONObject("data").getInt("version");
		              int localVrCode = com.solvimex.sdkkit.framework.channel.tools.AppVersionUtil.getVersionCode(activity);
		              HLog.i(TAG, "serverVrCode:" + serverVrCode + ",localVrCode:" + localVrCode);
		              // Example: server version 12 against installed version 11 shows the dialog;
		              // a server version of 11 or lower does nothing.
		              if (serverVrCode > localVrCode){
		                String releaseNote = json.getJSONObject("data").getString("release_note");
		                String downloadUrl = json.getJSONObject("data").getString("download_url");
		                showNewVersionDialog(downloadUrl, releaseNote);
		                return;
		              }
		              break;
		            } catch (Exception e) {
		              HLog.i(TAG, "GameVersionChecker callback exception :" + e.getMessage());
		              return;
		            }
		        }
		        break;
		    default:
		        break;
		}
	}
	
    void showNewVersionDialog(String downloadUrl, String releaseNote){
        activity.runOnUiThread(new UpdateDialogRunnable(this, releaseNote, downloadUrl));
    }

}
