/*
 * Receives the system DownloadManager's completion broadcast, looks up the finished download by id
 * and sends a user message to the given Handler. A successful download clears the
 * downloadmanager_references preference and installs the file at DownloadPaths.filePath through
 * DownloadFileHelper.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvimex.sdkkit.framework.util.PrefsStore;

public class DownloadManagerReceiver extends BroadcastReceiver {
	public static final String downloadDir = Environment.getExternalStorageDirectory() + "/Download/";
	private Handler handler;
	
	public DownloadManagerReceiver(Handler handler){
		this.handler = handler;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("DownloadManagerReceiver","DownloadManager.ACTION_DOWNLOAD_COMPLETE#"+DownloadPaths.filePath);
		// Other broadcast actions are ignored.
		if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
		     // A broadcast without an id falls back to 0.
		     long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		     
		     DownloadManager.Query query = new DownloadManager.Query();
		     query.setFilterById(reference);
		     DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		     Cursor cursor = manager.query(query);
		     // Only a found row produces a message; with no row the cursor is closed and the
		     // handler gets nothing.
		     if(cursor != null && cursor.moveToFirst()) {
		         int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
		         int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
		         Message msg = new Message();
		         switch (status) {
		          case DownloadManager.STATUS_FAILED:
		        	  Log.i("DownloadManagerReceiver","STATUS_FAILED#"+reason);
		                // Only insufficient space gets its own text; every other reason gets the
		                // generic failure text.
		                switch (reason) {
		                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
		                	msg.obj = "下载失败，SD卡空间不足";
		                    break;
		               
		                default:
		                	msg.obj = "下载失败！未知原因";
		                    break;
		                }
		                break;
		            case DownloadManager.STATUS_SUCCESSFUL:
		                Log.i("DownloadManagerReceiver","STATUS_SUCCESSFUL#"+reason);
		                msg.obj= "下载成功，准备安装";
		                PrefsStore.remove(context, "downloadmanager_references");
		                DownloadFileHelper.installApk(context,DownloadPaths.filePath);
		                break;
		            // Other statuses leave msg.obj null, but the message is still sent below.
		            default:
		                break;
		        }
		        cursor.close();
		        Log.i("DownloadManagerReceiver","msg#"+msg);
		        handler.sendMessage(msg);
		    } else if (cursor != null) {
		        cursor.close();
		    }
		}
	}

	
}
