/*
 * Launcher activity that shows a splash image or a loading dialog, copies manifest meta-data into
 * ApiEndpoints, SdkGlobals and SdkConfig, then starts the game's main activity or a forced update.
 * onCreate first checks the PrefsStore keys apk_server_version and download_finish for a package
 * downloaded on an earlier run. If none is pending, it posts an encrypted init request, whose
 * reply arrives in handleTask. Paths that do not lead to an update call finishSplash, which
 * launches the main activity at once or through DelayedLaunchRunnable. onSuccess and onError
 * receive ApkDownloader's outcome, and onSuccess writes download_finish for the next start.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.solvimex.sdkkit.framework.task.HttpTask;
import com.solvimex.sdkkit.framework.task.TaskHandler;
import com.solvimex.sdkkit.framework.aes.AESUtil;
import com.solvimex.sdkkit.framework.dispatch.TaskDispatcher;
import com.solvimex.sdkkit.framework.channel.http.HttpInvokeHelper;
import com.solvimex.sdkkit.framework.channel.update.ApkDownloader;
import com.solvimex.sdkkit.framework.channel.update.AppVersionProvider;
import com.solvimex.sdkkit.framework.channel.update.DownloadCallback;
import com.solvimex.sdkkit.framework.util.PrefsStore;
import com.solvimex.sdkkit.framework.util.SdkConfig;
import com.solvimex.sdkkit.framework.util.SdkGlobals;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化页面
 */
public class SDKLauncher extends Activity implements TaskHandler, DownloadCallback {

    /**
     * Shown only when there is no splash image; finishSplash, onSuccess and the no-init branch of
     * onCreate dismiss it.
     */
    private ProgressDialog progressDialog;
    private Bundle metaData;
    boolean hasSplash = false;
    private ImageView splashView;
    /**
     * Set when onCreate starts; finishSplash measures the elapsed time from it.
     */
    private long startTime = 0;
    /**
     * The installed versionCode, compared with the server version both for a stored package and in
     * the init reply.
     */
    private int localVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        splashView = new ImageView(this);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.addView(splashView);
        setContentView(layout);

        try {
        	startTime = System.currentTimeMillis();
        	
            String message = "正在加载请稍后...";
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(message);
            progressDialog = dialog;
          
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
            // The server URL is replaced only when the key is present; otherwise ApiEndpoints
            // keeps its default.
            if(metaData.containsKey("HJR_SDKKIT_SERVERURL")){
        		ApiEndpoints.serverUrl = metaData.get("HJR_SDKKIT_SERVERURL")+"";
            }
            // Concatenating with an empty string turns a missing channel into the text null
            // instead of throwing.
            SdkGlobals.channel = metaData.get("HJR_CHANNEL")+"";
            // The game key is required here: getString returns null for a missing or non-string
            // value, trim then throws, and the catch below goes straight to finishSplash.
            SdkConfig.gameKey = metaData.getString("HJR_GAMEKEY").trim();
            // The CP value falls back to matrix when the key is absent.
            String cp = !metaData.containsKey("PLATFORM_SDK_CP") ? "matrix" : (metaData.get("PLATFORM_SDK_CP")+"").trim();
            SdkConfig.setCp(cp);
            SdkConfig.getInstance(SDKLauncher.this).setSdkVersion("3.1.0");
            Log.i("SDKLauncher", metaData.toString());
            localVersion = AppVersionProvider.getVersionCode(this);
            hasSplash = metaData.containsKey("PLATFORM_SDK_SPLASH");
            // Without a splash entry the screen is white and the loading dialog is shown; with
            // one, the drawable named plugin_splash is looked up by name in this package.
            if(!hasSplash){
            	splashView.setBackgroundColor(Color.WHITE);
            	progressDialog.show();
            }else{
            	int defaultSplashImageResource = SDKLauncher.this.getResources().getIdentifier("plugin_splash", "drawable", SDKLauncher.this.getPackageName());
            	splashView.setBackgroundResource(defaultSplashImageResource);
            }
           
            //缓存中有更新包
            boolean hasDownloadApk  = PrefsStore.contains(this, "apk_server_version");
            // Init is skipped only when both keys exist, meaning a package was fully downloaded on
            // an earlier run.
            boolean initApplication = !hasDownloadApk || !PrefsStore.contains(this, "download_finish");
            if(hasDownloadApk && PrefsStore.contains(this, "download_finish")){
            	// The stored server version is text; a non-numeric value throws and ends in
            	// finishSplash through the catch.
            	int serverCode = Integer.valueOf(PrefsStore.getString(this, "apk_server_version"));
            	//更新包已经安装
                if(localVersion == serverCode){
                	// Clearing both keys and deleting the file keeps the next start from offering
                	// the same package again.
                	PrefsStore.remove(this, "apk_server_version");
                	PrefsStore.remove(this, "download_finish");
                	File apkFile = new File(ApkDownloader.apkDir, ApkDownloader.apkFileName);
                	apkFile.delete();
                	finishSplash();
                //更新包没安装
                }else{
                	File apkFile = new File(ApkDownloader.apkDir, ApkDownloader.apkFileName);
                	// If the file is still there, the system installer is opened and no init
                	// request is sent, so the activity stays on the splash.
                	if(apkFile.exists()){
                	     Intent install=new Intent(Intent.ACTION_VIEW); 
                	     install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	     install.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
                	     startActivity(install);
                	 }else{
                		// A missing file means there is nothing to install, so the keys are
                		// cleared and the normal init request runs.
                		PrefsStore.remove(this, "apk_server_version");
                    	PrefsStore.remove(this, "download_finish");
                    	initApplication = true;
                	 }
                }
            }
            if(initApplication){
            	// The tag is the init path and this activity is the handler, so the reply comes
            	// back to handleTask.
            	HttpTask httpTask = new HttpTask(null, ApiEndpoints.serverUrl+ApiEndpoints.initPath, null, ApiEndpoints.initPath, this);
                httpTask.setPostData(getRequestParams().getBytes());
            	TaskDispatcher.getInstance().dispatch(httpTask);
            }else{
            	// Reached only when a stored package was handled above, so only the dialog is
            	// closed here.
            	progressDialog.dismiss();
            }
        } catch (Exception e) {
        	// Any setup error skips the init request and moves on to the main activity.
        	finishSplash();
        	Log.i("SDKLauncher", e.getLocalizedMessage());
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * Closes the dialog, then holds the splash for about three seconds. Elapsed time is in whole
     * seconds from integer division, so 3200 ms gives 3 and launches now, while 1500 ms gives 1,
     * which is passed to DelayedLaunchRunnable on a new thread.
     */
    private void finishSplash(){
    	try {
	    	if(progressDialog!=null && progressDialog.isShowing()){
	    		progressDialog.dismiss();
	    	}
	    	
	    	long endTime = System.currentTimeMillis();
	    	long time = (endTime-startTime)/1000;
	    	Log.i("SDKLauncher",String.valueOf(time));
	    	// The condition holds exactly when time is 3 or more.
	    	if(time == 3 || (3-time)<0){
	    		launchMainActivity();
	    	}else{
	    		Thread thread = new Thread(new DelayedLaunchRunnable(this, time));
	    		thread.start();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Copies the launching intent so its extras and data reach the main activity, targets the
	 * class looked up by name, clears the copied flags and finishes this activity so it leaves the
	 * back stack.
	 */
	final void launchMainActivity() {
		try {
			Intent intent = getIntent();
			Intent mainIntent = new Intent(intent);
			mainIntent.setClass(SDKLauncher.this, Class.forName("com.platform.sdkkit.ui.SDKLauncherActivity"));
			mainIntent.setFlags(0);
			startActivity(mainIntent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds {"info":{channel, gamekey, source, cp}} and returns it encrypted with AESUtil, using
     * the plain text length and the shared key. A missing channel or game key throws
     * NullPointerException, which this catch does not handle, so it reaches onCreate's catch; a
     * JSONException returns an empty body instead.
     */
    private String getRequestParams(){
    	JSONObject requestJSON = new JSONObject();
        try {
        	JSONObject infoJSON = new JSONObject();
			infoJSON.put("channel", metaData.getString("HJR_CHANNEL").trim());
			infoJSON.put("gamekey", metaData.getString("HJR_GAMEKEY").trim());
			infoJSON.put("source", "SOURCE_ID_PLACEHOLDER");
			String cp = !metaData.containsKey("PLATFORM_SDK_CP") ? "matrix" : (metaData.get("PLATFORM_SDK_CP")+"").trim();
			infoJSON.put("cp",cp);
			requestJSON.put("info", infoJSON);
		} catch (JSONException e) {
			progressDialog.dismiss();
			return "";
		}
        Log.i("SDKLauncher","getRequestParams#"+requestJSON.toString());
        return AESUtil.s_Encryption(requestJSON.toString(), requestJSON.toString().length(), "AES_KEY_PLACEHOLDER");
    }

	@Override
	public final void handleTask(int what, HttpTask task) {
	    // A missing, failed or cancelled task still lets the game start through finishSplash.
	    if((task == null) || (task.isFailed()) || (task.isCanceled())){
	    	Log.i("SDKLauncher","task == null || task.isFailed() || task.isCanceled()");
	    	finishSplash();
	    	return;
	    }
		switch (what) {
		case 1:
			Object taskData = task.getData();
			// Only a byte array body can be decoded; anything else goes straight to finishSplash.
			if ((taskData == null) || (!(taskData instanceof byte[]))) {
				Log.i("SDKLauncher","!(task.getData() instanceof byte[])");
	            finishSplash();
				return;
			}
			String responseStr = new String((byte[]) taskData);
           	JSONObject json = HttpInvokeHelper.decodeResponse(responseStr);
			try {
				Log.i("SDKLauncher",json.toString());
				// A non-zero info.result skips the update check and starts the game.
				if ((json == null)|| (json.getJSONObject("info").getInt("result") != 0)) {
					 finishSplash();
					return;
				}

				if (json.getJSONObject("info").getInt("result") == 0) {
					// data.forcedUpdating drives the update: status 0 starts the game at once,
					// otherwise its version is compared with localVersion.
					JSONObject forcedUpdating = json.getJSONObject("data").getJSONObject("forcedUpdating");
					int status = forcedUpdating.getInt("status");
					if (status == 0) {
						finishSplash();
						return;
					}
					int serverVersion = forcedUpdating.getInt("version");
					Log.i("SDKLauncher","localCode#"+localVersion+",serverCode#"+serverVersion);
					// Only a strictly newer server version prompts: server 12 against local 12
					// goes to finishSplash, while server 13 posts UpdatePromptRunnable with the
					// openUrl address.
					if (serverVersion > localVersion) {
						final String apkAddress = forcedUpdating.getString("openUrl");
						runOnUiThread(new UpdatePromptRunnable(this, serverVersion, apkAddress));
					} else {
						
						finishSplash();
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				finishSplash();
				Log.i("SDKLauncher","InitApplication callback exception :"+ e.getMessage());
				return;
			}

		// Any other what value also moves on to the main activity.
		default:
			finishSplash();
			break;
		}
	}

	@Override
	public final void onSuccess() {
		// Stores the file path under download_finish, the key onCreate checks together with
		// apk_server_version on the next start.
		PrefsStore.putString(SDKLauncher.this, "download_finish", ApkDownloader.apkDir + "/"+ ApkDownloader.apkFileName); //下载完毕
		if(progressDialog!=null && progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}
	}

	@Override
	public final void onError(String msg) {
		// The toast is posted to the UI thread because ApkDownloader calls this from its
		// background download.
		runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
	}

}
