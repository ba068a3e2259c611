package com.solvimex.sdkkit.framework.channel.plugins;

import com.velvevo.sdk.standard.beans.SDKKitResponse;

/** 
 * Description : 模拟窗口回调接口
 */
public interface DialogResultListener {
	/**
	 * 点击否定按钮回调
	 */
	void onNegative(SDKKitResponse response, int dialogMode);
	/**
	 * 点击肯定按钮回调
	 */
	void onPositive(SDKKitResponse response, int dialogMode);
}
