package com.solvimex.sdkkit.framework.mw.openapi;

import android.app.Activity;

/**
 * <b>API for Push</b>
 */
public interface IPlatformPush {
	/** <b>启动推送.</b> */
	void startWork(Activity activity);

	/** <b>设置推送标签.</b> */
	void setTags(String tags);
}
