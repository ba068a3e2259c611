/*
 * Recording API over the shared wrapper: starting uses the wrapper's own startRecord, while stop,
 * pause, resume, playback, sharing, the video center and deletion go to invokeRecord under their
 * method name.
 */
package com.solvimex.sdkkit.framework.mw.openapi;

public final class PlatformRecordImpl extends PlatformBase implements
		IPlatformRecord {
	@Override
	public final void startRecord() {
		wrapper.startRecord();
	}

	@Override
	public final void stopRecord() {
		wrapper.invokeRecord("stopRecord");
	}

	@Override
	public final void pauseRecord() {
		wrapper.invokeRecord("pauseRecord");
	}

	@Override
	public final void resumeRecord() {
		wrapper.invokeRecord("resumeRecord");
	}

	@Override
	public final void shareVideo() {
		wrapper.invokeRecord("shareVideo");
	}

	@Override
	public final void deleteVideo() {
		wrapper.invokeRecord("deleteVideo");
	}

	@Override
	public final void videoCenter() {
		wrapper.invokeRecord("videoCenter");
	}

	@Override
	public final void playBackVideo() {
		wrapper.invokeRecord("playBackVideo");
	}
}
