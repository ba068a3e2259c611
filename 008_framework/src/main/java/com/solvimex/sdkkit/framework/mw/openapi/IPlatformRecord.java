package com.solvimex.sdkkit.framework.mw.openapi;

/**
 * <b>API for recording.</b>
 */
public interface IPlatformRecord {
	/** <b>开始录制.</b> */
	void startRecord();
	/** <b>停止录制.</b> */
	void stopRecord();
	/** <b>暂停.</b> */
	void pauseRecord();
	/** <b>重新开始.</b> */
	void resumeRecord();
	
	/** <b>回放视频</b> */
	void playBackVideo();
	/** <b>分享视频.</b> */
	void shareVideo();
	/** <b>视频中心.</b> */
	void videoCenter();
	
	/** <b>删除视频.</b> */
	void deleteVideo();
}
