/*
 * Writes the device log to a time-named file on external storage by running logcat as a separate
 * process. newInstance builds the single instance, whose constructor sets the logcat priority, the
 * upload flag and the file path; startCatch then launches logcat on a background thread and
 * stopCatch ends it. The priority letter is a static field and is shared by every instance.
 */
package com.solvimex.sdkkit.framework.channel.tools;

import android.os.Environment;

import com.solvimex.sdkkit.framework.util.HLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogHandler {
	
	private static final String TAG = "LogHandler";
	
	/**
	 * 当前类对象实例
	 */
	private static LogHandler logInstance;
	
	/**
	 * VERBOSE
	 */
	public static final int LEVEL_VERBOSE = 1;
	/**
	 * DEBUG
	 */
	public static final int LEVEL_DEBUG = 2;
	/**
	 * INFO
	 */
	public static final int LEVEL_INFO = 3;
	/**
	 * WARN
	 */
	public static final int LEVEL_WARN = 4;
	/**
	 * ERROR
	 */
	public static final int LEVEL_ERROR = 5;
	/**
	 * SILENT
	 */
	public static final int LEVEL_SILENT = 0;
	
	private static String sNativeLogLevel = "V";
	
	/**
	 * 日志时间格式化工具
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	private boolean needPost2Server = true; 
	private boolean needCatchLog = true;  
	
	private String logDirPath;
	
	private String logFilePath;
	
	/**
	 * 单例模式
	 * @param level 捕获日志水平
	 * @param needPost2Server 是否需要上传
	 * @return
	 */
	public synchronized static LogHandler newInstance(int level,boolean needPost2Server){
		// Only the first call creates the instance; later calls return it and ignore their level
		// and upload arguments.
		if(logInstance == null){
			logInstance = new LogHandler(level,needPost2Server);
		}
		return logInstance;
	}
	
	private LogHandler(){
		
	}
	
	private LogHandler(int level,boolean needPost2Server) {
		// Without external storage the constructor returns early, so the level, upload flag and
		// paths keep their defaults.
		if(!DevicesHelper.hasSdCardExist()){
			HLog.d(TAG, "Can not found sdcard!");
			return;
		}
		setLevel(level);
		setPost2Server(needPost2Server);
		initDir();
	}
	
	public void setLevel(int level) {
		// Maps a level to the logcat priority letter; for example LEVEL_INFO (3) gives "I", which
		// startCatch turns into the filter "*:I".
		switch (level) {
			case LEVEL_VERBOSE:
				sNativeLogLevel = "V";	
				break;		
			case LEVEL_DEBUG:
				sNativeLogLevel = "D";	
				break;		
			case LEVEL_INFO:
				sNativeLogLevel = "I";	
				break;		
			case LEVEL_WARN:
				sNativeLogLevel = "W";	
				break;		
			case LEVEL_ERROR:
				sNativeLogLevel = "E";	
				break;
			case LEVEL_SILENT:
				sNativeLogLevel = "S";	
				break;
			default:
				// Any other value turns off capture and upload before throwing.
				needPost2Server = false;
				needCatchLog = false;
				//如果等级取值错误，那么直接抛出异常
				throw new IllegalArgumentException("cause by : error log level , only [0,1,2,3,4,5] can be");
		}
	}

	
	public void setPost2Server(boolean needPost2Server){
		this.needPost2Server = needPost2Server;
	}
	
	public void initDir(){
		logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HJRFrameworkLog";
		DevicesHelper.createDirectory(logDirPath);
		// The name is the current time to the second plus ".log", so each call picks a new file
		// unless two calls fall in the same second.
		String filename = sdf.format(new Date())+".log";
		logFilePath = logDirPath + File.separator + filename;
		HLog.d(TAG, logFilePath);
	}

	/**
	 * Volatile because it is written on the worker thread started by startCatch and read by
	 * stopCatch on the caller's thread.
	 */
	private volatile Process mProcess; 
	public void startCatch(){
		if(!needCatchLog){
			HLog.d(TAG, "no need to catch log ");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HLog.d(TAG, "startCatch");
					List<String> commands = new ArrayList<String>();
					commands.add("logcat");
					commands.add("-f");
					commands.add(logFilePath);
					commands.add("*:"+sNativeLogLevel);
					commands.add("-v");
					commands.add("time");
					mProcess = Runtime.getRuntime().exec(commands.toArray(new String[commands.size()]));
				} catch (Exception e) {
					HLog.d(TAG, "execute catch log command error : "+e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	public void stopCatch(){
		if(mProcess != null){
			HLog.d(TAG, "stopCatch");
			mProcess.destroy();
		}
	}
}
