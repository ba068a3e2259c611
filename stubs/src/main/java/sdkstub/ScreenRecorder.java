package sdkstub;

import android.util.Log;

import com.velvevo.sdk.standard.ISDKKitCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for a screen-recording service, a device capability outside this project: the record
 * plug-in (PLUGIN_RECORD) that 008's and 003's engines load from their configuration. It records
 * nothing; it keeps the state the calls set (recording, paused, stopped; the clips each stop keeps,
 * which delete drops) and logs each call under the tag ScreenRecorder. Playback, share and the video
 * centre act on the latest clip, or say there is none.
 */
public class ScreenRecorder {
	private static final String TAG = "ScreenRecorder";
	private static ScreenRecorder instance;
	private final List<String> clips = new ArrayList<String>();
	private String state = "stopped";
	private int made;

	public static synchronized ScreenRecorder getInstance() {
		if (instance == null) {
			instance = new ScreenRecorder();
		}
		return instance;
	}

	/** 003's engine hands its callback; recording reports nothing to the game. */
	public void startRecord(ISDKKitCallBack callBack) {
		if (state.equals("stopped")) {
			state = "recording";
		}
		Log.i(TAG, "startRecord: " + state);
	}

	public void pauseRecord() {
		if (state.equals("recording")) {
			state = "paused";
		}
		Log.i(TAG, "pauseRecord: " + state);
	}

	public void resumeRecord() {
		if (state.equals("paused")) {
			state = "recording";
		}
		Log.i(TAG, "resumeRecord: " + state);
	}

	public void stopRecord() {
		if (!state.equals("stopped")) {
			clips.add("clip-" + ++made);
			state = "stopped";
		}
		Log.i(TAG, "stopRecord: " + state + ", clips " + clips);
	}

	public void playBackVideo() {
		Log.i(TAG, "playBackVideo: " + latest());
	}

	public void shareVideo() {
		Log.i(TAG, "shareVideo: " + latest());
	}

	public void videoCenter() {
		Log.i(TAG, "videoCenter: " + (clips.isEmpty() ? "no clip" : clips));
	}

	public void deleteVideo() {
		Log.i(TAG, "deleteVideo: " + (clips.isEmpty() ? "no clip" : clips.remove(clips.size() - 1)) + ", clips " + clips);
	}

	private String latest() {
		return clips.isEmpty() ? "no clip" : clips.get(clips.size() - 1);
	}
}
