/*
 * Uploads each entry of the log directory on external storage, then reports each stored copy to a
 * data server. excute queues one upload task per file with the shared IO manager; handleTask
 * receives the replies, deletes the sent files on status 0 and queues a follow-up request carrying
 * the returned URL. Files whose upload fails stay on disk for a later run.
 */
package com.solvimex.sdkkit.framework.channel.tools;

import android.app.Activity;
import android.os.Environment;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;
import com.solvimex.sdkkit.framework.engine.IEvent;
import com.solvimex.sdkkit.framework.engine.IEventHandler;
import com.solvimex.sdkkit.framework.engine.MFormFile;
import com.solvimex.sdkkit.framework.engine.Task;
import com.solvimex.sdkkit.framework.io.IOManager;
import com.solvimex.sdkkit.framework.util.HLog;
import com.solvimex.sdkkit.framework.util.RequestParamUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于上传日志文件以及删除 
 *
 */
public class UploadLogFiles implements IEventHandler{

	private static final String TAG = "UploadLogFiles";

	private final String rootLocation = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "HJRFrameworkLog";
	
	/**
	 * Both hosts are static, so a server set by the constructor changes them for every instance.
	 */
	private static String URL_UPLOAD = "https://static.files.example/hjrfile.php";
	
	public static String DATA_ROOT_URL = "https://t.dataapi.files.example";

	public static String URL_SYS_UPLOAD = "/sys/upload/";
	
	private Activity mActivity;
	

	public UploadLogFiles(Activity activity){
		mActivity = activity;
		// The log hosts can be set in the manifest meta-data HJR_SDKKIT_LOGSERVER.
		String logServer = RequestParamUtil.metaData(activity).getString("HJR_SDKKIT_LOGSERVER");
		if (logServer != null) {
			URL_UPLOAD = logServer + "/hjrfile.php";
			DATA_ROOT_URL = logServer;
		}
	}
	
	public void excute (){
		if(!DevicesHelper.hasSdCardExist()){
			return;
		}
		scan();
	}
	
	private boolean scan(){
		File file = new File(rootLocation);
		if(!file.exists()){
			return false;
		}
		if(file.listFiles().length == 0){
			return false;
		}
		HLog.i(TAG, "log file count :" + file.listFiles().length);
		for(File logFile : file.listFiles()){
			commit(logFile);
		}
		return true;
	}
	
	
	/**
	 * @param logFile
	 */
	private synchronized void commit(File logFile){
		if(logFile == null){
			return;
		}
		MFormFile[] formFiles = new MFormFile[1];
		// Each file is sent alone as a one-element array under the form field "uploadfile".
		MFormFile formFile = new MFormFile(logFile,"uploadfile","multipart/form-data");
		formFiles[0] = formFile;
		HLog.i(TAG, "begin to commit log file:" + logFile.getName());
		Task commitTask = new Task(null, URL_UPLOAD, null, URL_UPLOAD, this);
		// handleTask reads this array back to find the files a reply covers.
		commitTask.setParameter(formFiles);
		IOManager.getInstance().addTask(commitTask);
	}
	
	private void notifyServer(String url){
		Task task = new Task(null, DATA_ROOT_URL + URL_SYS_UPLOAD, null, "notifyServer", this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("filename", url);
		// The URL is sent as "filename" inside the common request parameters, then posted as bytes
		// in the platform default charset.
		String data = RequestParamUtil.getInstance(mActivity).getSDKKitRequestParams(params);
		task.setPostData(data.getBytes());
		IOManager.getInstance().addTask(task);
	}
	
	@Override
	public void handleTask(int initiator, Task task, int operation) {
		// Failed, cancelled or missing tasks are dropped without deleting anything, so their files
		// remain for the next excute.
		if (task == null || task.isFailed() || task.isCanceled()) {
			HLog.i(TAG, "task == null || task.isFailed() || task.isCanceled()");
			return;
		}
		switch(initiator){
		case IEvent.IO:
			if (task.getData() instanceof byte[]) {
				String result = new String((byte[]) task.getData());
				// Only the follow-up request carries the string "notifyServer"; an upload task's
				// parameter is the MFormFile array set in commit, whose toString never equals it.
				String reqTaskFlag = task.getParameter().toString();
				if(reqTaskFlag.equals("notifyServer")){
					HLog.i(TAG, "notify server : " + HTTPInvokeHelper.validateResult(result));
					return;
				}
				try {
					JSONObject retObj = new JSONObject(result);
					// A status other than 0, or a reply that is not valid JSON, keeps the files;
					// data.url from a successful reply is what notifyServer reports.
					if (retObj != null && (retObj.getInt("status") == 0)) {
						// The files this reply answers for are its own task's, not the last commit's.
						MFormFile[] sentFiles = (MFormFile[]) task.getParameter();
						if(sentFiles != null && sentFiles.length > 0){
							for(MFormFile formFile : sentFiles){
								File file = formFile.getFile();
								HLog.i(TAG, "file path: " + file.getAbsolutePath());
								if (file.exists()) {
									HLog.i(TAG, "delete file: " + file.getName());
									file.delete();
								}
							}
						}
						JSONObject data = retObj.getJSONObject("data");
						notifyServer(data.getString("url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

}
