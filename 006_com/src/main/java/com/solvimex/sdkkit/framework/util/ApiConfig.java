/*
 * Holds process-wide SDK settings as static fields: local storage folders, mutable session and
 * readiness state, client identifiers, and the full set of server endpoint URLs. Each endpoint
 * string is built once, during class initialization, by appending a path to one of two base hosts,
 * so the URLs reflect the host values present at that moment. The fields have no accessors or
 * locking, and all code in the process reads and writes the same copies.
 */
package com.solvimex.sdkkit.framework.util;

import android.os.Bundle;
import android.os.Environment;

/**
 * Declared final, so it cannot be subclassed, and every member is static, so callers use it
 * without creating an instance.
 */
public final class ApiConfig {

	/**
	 * Starts as an empty string and is reassigned at runtime; because the field is static, every
	 * reader sees the latest write.
	 */
	public static String sessionToken = "";

	/**
	 * 头像缓存文件夹
	 */
	public static final String headCacheDir = Environment
			.getExternalStorageDirectory().getPath() + "/velvevo/head/";
	
	/**
	 * 缓存文件夹
	 */
	public static final String cacheDir = Environment
			.getExternalStorageDirectory().getPath() + "/velvevo/cache/";
	/**
	 * 配置文件目录
	 */
	public static final String configDir = Environment
			.getExternalStorageDirectory().getPath() + "/velvevo/config";

	/**
	 * Like the other directory constants, this resolves getExternalStorageDirectory once at class
	 * load, so a later change of storage is not reflected. Unlike headCacheDir and cacheDir, this
	 * path and configDir end without a separator, so callers joining a file name must add "/"
	 * themselves.
	 */
	public static final String accelsDir = Environment
			.getExternalStorageDirectory().getPath() + "/velvevo/accls";

	/**
	 * Runtime status values start at 0, 0, false and empty, and change by direct assignment from
	 * other code.
	 */
	public static int stateCode = 0;
	public static int errorCode = 0;
	public static boolean isReady = false;
	public static String pendingUrl = "";

	/**
	 * Non-final client identifiers that no other field is built from, so reassigning one takes
	 * effect for every later reader.
	 */
	public static int appId = 0;
	public static String channelCode = "YOUR_CHANNEL_CODE";
	public static String appKey = "YOUR_APP_KEY";

	public static String partnerId = "YOUR_PARTNER_ID";

	/**
	 * Must stay declared above the URL fields, because static initializers run in textual order
	 * and each concatenation copies this value at that point. Reassigning apiHost after class load
	 * leaves every derived URL unchanged: for example, setting another host still leaves loginUrl
	 * as the old host plus "/user/login/".
	 */
	public static String apiHost = "https://test.t.gamesdk.example";
	
	/**
	 * Base for the order, verify and OAuth endpoints further down, which follow the same load-time
	 * copying rule as apiHost.
	 */
	public static String secondaryHost = "https://test.z.gamesdk.example";
	
	public static String registerUrl = apiHost + "/user/register/";
	public static String checkLoginUrl = apiHost + "/user/checklogin/";
	public static String loginUrl = apiHost + "/user/login/";
	public static String resetPass1Url = apiHost + "/user/resetpass1/";
	public static String resetPass2Url = apiHost + "/user/resetpass2/";
	public static String resetPass3Url = apiHost + "/user/resetpass3/";
	public static String changePassUrl = apiHost + "/user/changepass/";
	public static String suggestUrl = apiHost + "/sys/suggest/";
	public static String friendListUrl = apiHost + "/social/friendlist/";
	public static String playListUrl = apiHost + "/game/playlist/";
	public static String friendGameUrl = apiHost + "/social/friendgame/";
	public static String gameListUrl = apiHost + "/game/list/";
	public static String gameInfoUrl = apiHost + "/game/info/";
	public static String topFriendsUrl = apiHost + "/game/topfriends/";
	public static String topGamersUrl = apiHost + "/game/topgamers/";
	/**
	 * Holds the same string as gameListUrl and gameListUrl3, but each is a separate field, so
	 * reassigning one does not change the others.
	 */
	public static String gameListUrl2 = apiHost + "/game/list/";
	public static String newsListUrl = apiHost + "/news/getlist/";
	public static String adBannerUrl = apiHost + "/game/getadbanner/";
	public static String userInfoUrl = apiHost + "/user/getinfo/";
	public static String updateInfoUrl = apiHost + "/user/updateinfo/";
	public static String headPicUrl = apiHost + "/user/headpic/";
	public static String newSignUrl = apiHost + "/user/newsign/";
	public static String getSignUrl = apiHost + "/user/getsign/";
	public static String getSignListUrl = apiHost + "/user/getsignlist/";
	public static String getCommentListUrl = apiHost + "/user/getcommentlist/";
	public static String getReplyCommentListUrl = apiHost
			+ "/user/getreplycommentlist/";
	public static String newSignCommentUrl = apiHost + "/user/newsigncomment/";
	public static String replySignCommentUrl = apiHost
			+ "/user/replysigncomment/";
	public static String delSignCommentUrl = apiHost + "/user/delsigncomment/";
	public static String delSignUrl = apiHost + "/user/delsign/";
	public static String userListUrl = apiHost + "/social/userlist/";
	public static String regionListUrl = apiHost + "/sys/getregionlist/";
	public static String msgListUrl = apiHost + "/social/msglist/";
	public static String msgBoxUrl = apiHost + "/social/msgbox/";
	public static String getMsgListUrl = apiHost + "/social/getmsglist/";
	/**
	 * Declared as Object although it is assigned a String, so callers need a cast or toString() to
	 * use it where a String is expected. The same applies to searchFriendUrl and to the group from
	 * registerWudingUrl through achieveUrl.
	 */
	public static Object shareGameUrl = apiHost + "/game/sharegame/";
	public static String confirmFriendUrl = apiHost + "/social/confirmfriend/";
	public static String delMsgUrl = apiHost + "/social/delmsg/";
	public static String recommendFriendsUrl = apiHost
			+ "/social/recommendfriends/";
	public static String friendListAltUrl = apiHost + "/social/friendlist/";
	public static String newMsgNumUrl = apiHost + "/social/newmsgnum/";
	public static String sendLetterUrl = apiHost + "/social/sendletter/";
	public static String viewLetterUrl = apiHost + "/social/viewletter/";
	public static String orderHistoryUrl = apiHost + "/order/history/";
	public static String sendInviteMailUrl = apiHost
			+ "/social/sendinvitemail/";
	public static Object searchFriendUrl = apiHost + "/social/searchfriend/";

	public static Object registerWudingUrl = apiHost + "/user/registerwuding/";
	public static Object loginWudingUrl = apiHost + "/user/loginwuding/";
	public static Object orderAddUrl = apiHost + "/order/add/";
	public static Object modifyFriendUrl = apiHost + "/social/modifyfriend/";
	public static Object addressListUrl = apiHost + "/social/addresslist/";
	public static Object sendShareGameUrl = apiHost + "/game/sendsharegame/";
	public static Object inviteUrl = apiHost + "/social/invit/";
	public static Object oauthLoginUrl = apiHost + "/user/oauthlogin/";

	public static Object scoreUrl = apiHost + "/game/score/";
	public static Object rankListUrl = apiHost + "/game/getranklist/";
	public static Object achieveUrl = apiHost + "/game/achieve/";
	public static String getInviteMailUrl = apiHost + "/social/getinvitemail/";
	public static String recommendAdBannerUrl = apiHost
			+ "/game/getrecomendadbanner/";
	public static String gameListUrl3 = apiHost + "/game/list/";
	public static String abnormalUrl = apiHost + "/sys/abnormal/";
	public static String thirdUrl = apiHost + "/social/third/";
	public static String netUrl = apiHost + "/sys/net/";
	public static String createRoleUrl = apiHost + "/user/createrole/";
	public static String achieveUrl2 = apiHost + "/game/achieve/";
	public static String paymentUrl = apiHost + "/order/payment/";
	public static String orderThirdUrl = apiHost + "/order/third/";

	public static String addPlayHistoryUrl = apiHost + "/game/addplayhistory/";
	
	/**
	 * From here most order endpoints are built on secondaryHost. orderSubmitUrl instead uses
	 * apiHost and ends without a trailing slash, while orderSubmitAltUrl ends with one.
	 */
	public static String orderResultUrl = secondaryHost + "/order/result/";
	public static String orderSubmitUrl =apiHost+ "/order/submit";
	public static String orderSubmitAltUrl = secondaryHost+ "/order/submit/";
	public static String vivoOrderUrl = secondaryHost+ "/order/vivoorder/";
	public static String amigoOrderUrl = secondaryHost+ "/order/amigoorder/";
	public static String meizuOrderUrl = secondaryHost+ "/order/meizuorder/";
	public static String youxiqunOrderUrl = secondaryHost+ "/order/youxiqunorder/";
	public static String maopaoOrderUrl = secondaryHost+ "/order/maopaoorder/";
	public static String ntesOrderUrl = secondaryHost+ "/order/ntesorder/";
	public static String wykfzsOrderUrl = secondaryHost+ "/order/wykfzsorder/";
	public static String hippoOrderUrl = secondaryHost+ "/order/hippoorder/";
	public static String verifyUrl = secondaryHost+ "/user/verify/";
	public static String gameFriendUrl = apiHost + "/game/friend/";
	
	public static String gameDeactivateUrl = apiHost + "/sys/gamedeactivate/";
	public static String gameStartUrl = apiHost + "/sys/gamestart/";
	
	public static String viewShareGameUrl = apiHost + "/social/viewsharegame/";
	public static String improveMailUrl = apiHost + "/user/improvemail/";
	public static String cmccListUrl = apiHost + "/sms/cmcclist/";
	public static String ctmListUrl = apiHost + "/sms/ctmlist/";
	public static String tmpUserAltUrl = secondaryHost + "/user/tmpuser/";
	public static String tmpUserUrl = apiHost + "/user/tmpuser/";
	public static String oauthRequestUrl = secondaryHost + "/oauth/request";
	public static String upgradeUrl =apiHost + "/user/upgrade/";
	public static String smsOrderUrl =apiHost + "/sms/order/";
	
    /**
     * Evaluated once at class load like the other directory constants; it ends with a separator,
     * so a file name can be appended directly.
     */
    public static final String blogUploadPicDir = Environment.getExternalStorageDirectory().getPath() + "/velvevo/bloguploadpic/";
	/**
	 * The reference is final but the Bundle itself is mutable, so any code can put or remove
	 * entries, and all callers share them.
	 */
	public final static Bundle extras = new Bundle();

	/**
	 * The array reference is final, yet its elements can still be replaced by index assignment,
	 * which changes them for every user.
	 */
	public static final String[] bankNames = { "CMBCHINA", "CCB", "wap",
			"bank", "Sndacard", "credit" };

	/**
	 * Ends without a trailing slash, unlike most endpoints above, so anything appended to it needs
	 * its own separator.
	 */
	public static String mmListUrl = apiHost + "/sms/mmlist";
	public static String gameBtnClickUrl = apiHost + "/sys/gamebtnclick/";
	public static String accessTokenUrl =secondaryHost +"/oauth2/accesstoken";
	public static String oauth2UserInfoUrl = secondaryHost +"/oauth2/userinfo";

	/**
	 * Held as a String rather than an int, so comparisons must use string equality, such as
	 * "1".equals(platformType), rather than ==.
	 */
	public static String platformType ="1";
}
