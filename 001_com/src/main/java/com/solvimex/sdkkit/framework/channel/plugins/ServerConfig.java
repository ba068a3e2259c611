package com.solvimex.sdkkit.framework.channel.plugins;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;

/**
 * The SDK server (serverUrl, set by init from manifest meta-data HJR_SDKKIT_SERVERURL) and the
 * paths of the channel's calls, the HJR HTTP engine's; ResponseParser joins them per request.
 */
public final class ServerConfig {

	public static String serverUrl = "";

	public static final String versionUrl = HTTPInvokeHelper.URL_SDK_VERSION;
	public static final String initUrl = HTTPInvokeHelper.URL_TEMP_USER;
	public static final String loginUrl = HTTPInvokeHelper.URL_USER_LOGIN;
	public static final String payUrl = HTTPInvokeHelper.URL_GET_ORDERID;
	public static final String modifyOrderUrl = HTTPInvokeHelper.URL_ORDER_UPDATE;
	public static final String orderInfoUrl = HTTPInvokeHelper.URL_GET_ORDER_RESULT;
}
