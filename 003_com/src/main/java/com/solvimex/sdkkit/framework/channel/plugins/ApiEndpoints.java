package com.solvimex.sdkkit.framework.channel.plugins;

import com.solvimex.sdkkit.framework.channel.http.HTTPInvokeHelper;

/**
 * The SDK server (serverUrl, from manifest meta-data HJR_SDKKIT_SERVERURL) and the paths of the
 * channel's calls, the same as the HJR HTTP engine's.
 */
public final class ApiEndpoints {

	public static String serverUrl = "";

	public static final String VERSION_CHECK = HTTPInvokeHelper.URL_SDK_VERSION;
	public static final String INIT = HTTPInvokeHelper.URL_TEMP_USER;
	public static final String LOGIN_CHECK = HTTPInvokeHelper.URL_USER_LOGIN;
	public static final String PAY = HTTPInvokeHelper.URL_GET_ORDERID;
	public static final String MODIFY_ORDER = HTTPInvokeHelper.URL_ORDER_UPDATE;
	public static final String ORDER_INFO = HTTPInvokeHelper.URL_GET_ORDER_RESULT;
	/** The game's start-up config (forced update), asked by the launcher. */
	public static final String initPath = "/sys/startconfig/";
	/** The call whose reply carries the login session. */
	public static final String loginPath = LOGIN_CHECK;
}
