/*
 * Holds shared integer codes for plugin kinds, online state and payment types, plus the server
 * event address and fixed path suffixes that callers append to a base address. The event address
 * comes from the Event_URL entry in the SDK parameters held by YXSDK.
 */
package com.zaltedor.opensdk;

public class Constants {
	/**
	 * Plugin kind codes run from 1 to 8 with no gaps; each trailing comment names the kind.
	 */
	public final static int PLUGIN_TYPE_USER = 1;// 用户插件
	public final static int PLUGIN_TYPE_PAY = 2;// 支付插件
	public final static int PLUGIN_TYPE_PUSH = 3;// Push消息插件
	public final static int PLUGIN_TYPE_SHARE = 4;// 分享插件
	public final static int PLUGIN_TYPE_UPDATE = 5;// 更新插件
	public final static int PLUGIN_TYPE_AD = 6;// 广告插件
	public final static int PLUGIN_TYPE_STAT = 7;// 数据统计插件
	public final static int PLUGIN_TYPE_CRASH = 8;// 崩溃统计插件
	
	public final static int GAME_ONLINE = 1;
	public final static int GAME_OFFLINE = 0;
	
	/**
	 * Payment type codes form three blocks, 100 to 106, 121 to 136, and 141 alone, and they are
	 * plain ints, so a new code must not reuse an existing value.
	 */
	public static final int PAYTYPE_UNKNOWN = 100;
	public static final int PAYTYPE_EGAME = 101;
	public static final int PAYTYPE_CTE = 102;
	public static final int PAYTYPE_MM = 103;
	public static final int PAYTYPE_ANDGAME = 104;
	public static final int PAYTYPE_UNIPAY = 105;
	public static final int PAYTYPE_BOSS = 106;
	
	public static final int PAYTYPE_WX = 121;
	public static final int PAYTYPE_ALIPAY = 122;
	public static final int PAYTYPE_MIDAS = 123;
	public static final int PAYTYPE_YINLIAN = 124;

	public static final int PAYTYPE_WFT_PAY = 125;
	public static final int PAYTYPE_IAPPAY = 126;
	public static final int PAYTYPE_EASY_PAY = 127;
	public static final int PAYTYPE_ZX_WFT_PAY = 128;

	public static final int PAYTYPE_EASYPAY_ALIPAY = 129;
	public static final int PAYTYPE_EASYPAY_WEIXIN = 130;

	public static final int PAYTYPE_HAILAN_H5 = 131;
	public static final int PAYTYPE_MYCARD = 132;

	public static final int PAYTYPE_YouLuo_WX_H5 = 133;
	public static final int PAYTYPE_YouLuo_Alipay_H5 = 134;
	public static final int PAYTYPE_XianZai_H5 = 135;
	public static final int PAYTYPE_ALIPAY_H5 = 136;
	public static final int PAYTYPE_CHANNEL = 141;


	/**
	 * Built once, when Constants is first initialized, so it keeps the Event_URL value that
	 * existed at that moment. If the base is null, string concatenation places the text "null"
	 * before the path.
	 */
	public static String EventUrl = getEvent_Url() + "/api/z/a?v=1";

	/**
	 * Returns the Event_URL entry from the SDK parameters, or null when no parameters are loaded
	 * or the key is absent.
	 */
	public static String getEvent_Url() {
		String Event_Url = null;
		if (YXSDK.getInstance().getSDKParams() != null) {
			if (YXSDK.getInstance().getSDKParams().getString("Event_URL")!=null){
				Event_Url = YXSDK.getInstance().getSDKParams().getString("Event_URL");
			}
			
		}
		return Event_Url;
	}

	/**
	 * Each suffix getter returns a fixed path with a leading slash, so it joins a base address
	 * that has no trailing slash.
	 */
	public static String getEventUlrSuffix() {
		return "/event";
	}

	public static String getloginAuthSuffix() {
		return "/ck/online/app/login";
	}
	public static String getPayParamSuffix() {
		return "/ck/online/app/pay";
	}
	public static String getPayWayUlrSuffix() {
		return "/ck/app/paymentway/payway";
	}
}
