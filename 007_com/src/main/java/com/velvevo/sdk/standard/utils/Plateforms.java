/*
 * Holds identifying string codes for the platforms and channels this SDK names, grouped under
 * three Chinese section banners: mobile games, game video and online games. Every member is a
 * String constant with no methods or state, so callers only read these values or compare against
 * them. Two pairs share a value: PLATEFORMS_MEIZU and PLATEFORM_MEIZU are both "meizu", and
 * PLATEFORMS_BUBBLE and PLATEFORM_MOPO are both "bubble". A string compare therefore cannot tell
 * the members of either pair apart.
 */
package com.velvevo.sdk.standard.utils;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each
 * constant add nothing. Each is a compile-time constant, so the compiler copies its value into
 * every class that reads it, and a changed value reaches that class only after it is recompiled.
 */
public interface Plateforms {
	/**************手游*****************/
	
	public static final String PLATEFORMS_360 = "360";
	
	/**
	 * The value here differs from the constant's name, as it does for many entries below (for
	 * example "xneo", "hucn", "cm", "uzu", "ntes"). Always refer to the constant instead of
	 * rebuilding the string from its name.
	 */
	public static final String PLATEFORMS_UC = "ninegame";//UC
	
	public static final String PLATEFORMS_DOWNJOY = "dl";
	
	public static final String PLATEFORMS_DUOKU = "duoku"; //多酷
	
	public static final String PLATEFORMS_VIVO = "vivo";// VIVO
	
	/**
	 * Same value as PLATEFORM_MEIZU further down, so the two constants are equal and either
	 * matches an incoming "meizu".
	 */
	public static final String PLATEFORMS_MEIZU = "meizu";//MEIZU
	
	public static final String PLATEFORMS_91 = "91";
	
	/**
	 * Digit-only values such as "4399", "91", "8849", "682" and "2324" are strings, not numbers.
	 * Compare them as text, so that the exact characters must match.
	 */
	public static final String PLATEFORMS_4399 = "4399";
	
	public static final String PLATEFORMS_XIAOMI = "xiaomi";//XIAOMI
	
	public static final String PLATEFORMS_LENOVO = "lenovo";//LENOVO
	
	public static final String PLATEFORMS_CANDY = "candy";//CANDY
	
	public static final String PLATEFORMS_GW_FORGAME = "forgame";
	
	public static final String PLATEFORMS_GW_TKCX = "xneo";//天宽传雄
	
	/**
	 * Compare incoming codes with equals. Using == succeeds only when the other string is the same
	 * interned literal, which does not hold for text built or read at run time.
	 */
	public static final String PLATEFORMS_VELVEVO = "velvevo";//GameWorks系列
	
	public static final String PLATEFORMS_GFAN = "gfan";
	
	public static final String PLATEFORMS_CHECKNOW = "checknow";
	
	public static final String PLATEFORMS_GAMEUNION = "sunion";//天象众游
	
	public static final String PLATEFORMS_NEWGALAXY = "galaxy";
	
	public static final String PLATEFORMS_HEGAME = "hegame";
	
	public static final String PLATEFORMS_HUAWEI = "huawei";
	
	public static final String PLATEFORMS_OPPO = "oppo";
	
	public static final String PLATEFORMS_8849 = "8849";
	
	public static final String PLATEFORMS_LEWAN = "lewan";//乐丸
	
	/**
	 * "lewan" is a prefix of "lewanduo". Matching with startsWith instead of equals would treat a
	 * "lewanduo" code as PLATEFORMS_LEWAN as well.
	 */
	public static final String PLATEFORMS_LEWANDUO = "lewanduo";//乐丸多ID
	
	public static final String PLATEFORMS_PIPAW = "pipaw";
	
	public static final String PLATEFORMS_JOLO = "jolo";
	
	public static final String PLATEFORMS_5GWAN = "5gwan";
	
	public static final String PLATEFORMS_WANDOUJIA = "wandoujia";
	
	public static final String PLATEFORMS_MUZHIWAN = "muzhiwan";
	
	public static final String PLATEFORMS_ANZHI = "anzhi";
	
	public static final String PLATEFORMS_MUMAYI = "mumayi";
	
	public static final String PLATEFORMS_SOUGO = "sogou";
	
	public static final String PLATEFORMS_LARK = "lark";//nubia
	
	public static final String PLATEFORMS_MZUSER = "mzuser";//米族
	
	public static final String PLATEFORMS_FANYUE = "682";//乐心玩

	public static final String PLATEFORMS_3G = "2324";//3G
	
	
	/**************游戏视频*****************/
	
	public static final String PLATEFORMS_KUGOU = "kugou";//酷狗
	
	public static final String PLATEFORMS_YOUKU = "youku";//优酷
	
	public static final String PLATEFORMS_PPS = "pps"; //PPS影音
	
	
	public static final String PLATEFORMS_FYJS = "fyjs";
	
	/**************网游*****************/
	
	public static final String PLATEFORMS_WANLITONG = "wanlitong";
	
	public static final String PLATEFORMS_NDUO = "nduo";
	
	public static final String PLATEFORMS_PKGAME = "pkgame";
	
	public static final String PLATEFORMS_2144 = "2144";	
	
	public static final String PLATEFORMS_JIUBANG = "jiubang";	
	
	public static final String PLATEFORMS_IAPP = "iapp";
	
	public static final String PLATEFORMS_WIIPAY = "wiipay";
	
	public static final String PLATEFORMS_TUYOO = "tuyoo";
	
	public static final String PLATEFORMS_QIXIAZI = "qixiazi";
	
	public static final String PLATEFORMS_UU = "uu";
	
	public static final String PLATEFORMS_DDLE = "ddle";	
	
	public static final String PLATEFORMS_LIANXU = "lianxu";	
	
	public static final String PLATEFORMS_TENGFENG = "tengfeng";	
	
	public static final String PLATEFORMS_BYKERNEL = "boyakenuo";
	
	public static final String PLATEFORMS_MUCH = "much";
	
	public static final String PLATEFORMS_QIDIAN = "qidian";
	
	public static final String PLATEFORMS_YOUXIQUN = "youxiqun";
	
	public static final String PLATEFORMS_LEFEIFAN = "hucn";
	
	public static final String PLATEFORMS_WYKFZS = "wykfzs";
	
	public static final String PLATEFORMS_7K7K = "7k7k";
	
	public static final String PLATEFORMS_PICKLE = "pickle"; //Pickle
	
	public static final String PLATEFORMS_WEIUU = "weiuu"; //偶酷
	
	public static final String PLATEFORMS_51SHEQU = "caohua"; //硕新
	
	public static final String PLATEFORMS_ATET = "atet"; //蓝星默契
	
	public static final String PLATEFORMS_BAORUAN = "baoruan"; //暴软
	
	public static final String PLATEFORMS_ILOVEGAME = "ilovegame"; //天宏
	
	/**
	 * The constant name mixes case (RainBow), unlike its neighbours. Searches for it must use this
	 * exact spelling.
	 */
	public static final String PLATEFORMS_RainBow = "cm"; //棹梦
	
	public static final String PLATEFORMS_GAMESKY = "gamesky"; //游久
	
	public static final String PLATEFORMS_YOUZU = "uzu"; //游族
	
	public static final String PLATEFORMS_YIWAN = "cw"; //灵域 乐豆 
	
	public static final String PLATEFORMS_DUOWAN = "duowan"; //多玩
	
	public static final String PLATEFORMS_XIAOCONG = "xiaocong";
	
	public static final String PLATEFORMS_DOUNI = "douni";
	
	public static final String PLATEFORMS_APPCHINA = "appchina";
	
	public static final String PLATEFORMS_ANFENG = "anfan"; //安锋网
	
	public static final String PLATEFORMS_SHUIZHU = "8868"; //水煮
	
	public static final String PLATEFORMS_LEDOU = "ledou"; //乐逗娱乐
	
	public static final String PLATEFORMS_PKPK = "pkpk"; //PK娱乐
	
	public static final String PLATEFORMS_2Y9Y = "2y9y"; //2Y9Y娱乐
	
	public static final String PLATEFORMS_HUANGYOU = "huangyou"; //荒诱
	
	public static final String PLATEFORMS_QIPA = "qipa"; //棋帕
	
	public static final String PLATEFORMS_ZS = "zs"; //众溯
	
	public static final String PLATEFORMS_WANGYI = "ntes"; //网易
	
	public static final String PLATEFORMS_FEIZHU = "fz222"; //飞猪
	
	/**
	 * This constant and several below (PLATEFORM_CY, PLATEFORM_UMI, PLATEFORM_49YOU,
	 * PLATEFORM_LEYOU, PLATEFORM_MEIZU, PLATEFORM_MOPO) use the singular PLATEFORM_ prefix. A
	 * search for PLATEFORMS_ misses them.
	 */
	public static final String PLATEFORM_MAOPAO = "maopao"; //猫跑
	
	public static final String PLATEFORMS_HIPPO = "hippo"; //河马
	
	/**
	 * Same value as PLATEFORM_MOPO further down, so a "bubble" code matches both constants.
	 */
	public static final String PLATEFORMS_BUBBLE = "bubble"; //沃泡
	
	public static final String PLATEFORMS_HAIMA = "haima"; //海马
	
	public static final String PLATEFORMS_NIBIRU = "nibiru"; //尼比鲁
	
	public static final String PLATEFORMS_BAOFENG = "baofeng"; //暴风影音
	
	public static final String PLATEFORMS_07073SY = "07073sy"; //07073
	
	public static final String PLATEFORMS_YUNDIANHUDONG = "cloudpoint"; //云点互动
	
	public static final String PLATEFORMS_I9133 = "9133"; //9133深海
	
	public static final String PLATEFORMS_KUDONG = "kudong"; //酷咚
	
	public static final String PLATEFORMS_KUPAI = "kupai"; //酷派
	
	public static final String PLATEFORMS_XINGYUN = "scloudm"; //星云众联
	
	public static final String PLATEFORMS_BDGAME = "bdgame"; //乐动卓越
	
	public static final String PLATEFORMS_MIANSHANGDIAN = "snail"; //免商店
	
	public static final String PLATEFORMS_YIGUO = "pada"; //    易果
	
	public static final String PLATEFORMS_KUWO = "kuwo"; //    酷我
	
	public static final String PLATEFORMS_REKU = "rekoo"; //    热酷
	
	public static final String PLATEFORMS_TUITUI = "tuitui"; //    推推
	
	public static final String PLATEFORMS_SDO = "sdo"; //    盛大游戏
	
	public static final String PLATEFORMS_XinWo = "vgame"; //    信沃
	
	public static final String PLATEFORMS_YYGAME = "yygame"; //    YY游戏
	
	public static final String PLATEFORMS_TENCENTMSDK = "tencentmsdk";
	
	public static final String PLATEFORMS_TAITONG = "taitongda";
	
	/**
	 * Spelled PLATFORMS_ without the extra E, so it is also missed by a search for either
	 * PLATEFORM prefix.
	 */
	public static final String PLATFORMS_MATRIX = "matrix";
	
	public static final String PLATEFORM_CY = "cy"; //	乐乎
	
	public static final String PLATEFORM_UMI = "umi"; //	友米(高乔)
	
	public static final String PLATEFORM_49YOU = "49you"; //	网趣
	
	public static final String PLATEFORM_LEYOU = "leyou"; //	乐游
	
	public static final String PLATEFORMS_FEILIU = "feiliu"; //	飞流
	
	public static final String PLATEFORMS_TELECOM = "telecom";
	
	public static final String PLATEFORMS_UNICOM = "unicom";
	
	/**
	 * "cmcc" and "mm" are separate codes. A check for one does not match the other.
	 */
	public static final String PLATEFORMS_CMCCMM = "cmcc";
	
	public static final String PLATEFORMS_BILLING = "mm";
	
	public static final String PLATEFORMS_ZHANGYUE = "zhangyue";

	/**
	 * Duplicates the value of PLATEFORMS_MEIZU above. Adding a branch for each of the two in the
	 * same switch on strings would not compile, because the case labels would repeat.
	 */
	public static final String PLATEFORM_MEIZU="meizu";// 魅族
	
	/**
	 * Duplicates the value of PLATEFORMS_BUBBLE, with the same switch restriction as the meizu
	 * pair.
	 */
	public static final String PLATEFORM_MOPO="bubble";
	
	public static final String PLATEFORMS_SUNING="suning";// 苏宁
	
	public static final String PLATEFORMS_TIANYIDA="tianyida";// 天翼达
	
	public static final String PLATEFORMS_YOULONG = "youlong"; //	祐隆
	
	public static final String PLATEFORMS_AMIGO = "amigo"; //	Amigo
	
	public static final String PLATEFORMS_JODO = "jodo"; //	Jodo
	
	public static final String PLATEFORMS_UNIPAY = "unipay";
	
	public static final String PLATEFORMS_EGAME = "egame"; //	中国电信爱游戏计费
	
	public static final String PLATEFORMS_XUNLEI = "xunlei"; //	迅雷
	
	public static final String PLATEFORMS_GREENCOAST = "greencoast"; //	海岸时代(拉卡支付)
	
	public static final String PLATEFORMS_WANPULIANYUN = "waps"; //	玩普联运
	
	public static final String PLATEFORMS_LINYOU = "linyou"; //	邻有
	
	public static final String PLATEFORMS_91WAN = "91wan";	//91wan
	
	public static final String PLATEFORMS_STARMOON = "starmoon";
	
	public static final String PLATEFORMS_TONGBUTUI = "tongbu";
	
	public static final String PLATEFORMS_YAYAWAN = "yayawan";
	
	public static final String PLATEFORMS_ZHINEI = "6816";// 智内
	
	/**
	 * Last entry. When adding a code, check that its value is not already used by another
	 * constant, since nothing here enforces uniqueness.
	 */
	public static final String PLATEFORMS_XINGSHANG = "koudaiba";// 口袋吧
}
