/*
 * Builds analytics event records and stores them in the event database. Each public entry point
 * first gets a bean from getBaseEventBean, which draws the next index from the shared session
 * counter in YXApplication. It then fills a JSON payload with the same session id and index plus
 * the event type, writes the serialized JSON into the bean's event_data and stores the bean
 * through YXEventDaoDbImpl.addSDKEvent. The short string constants are the JSON keys of that
 * payload, and the nested classes hold view-state codes, numeric event types and ad-platform
 * labels. Payload values come from cached DeviceInfo getters, SDK ids, shared preferences and the
 * current user's extra data.
 */
package com.zaltedor.opensdk.database;

import android.content.Context;

import com.zaltedor.opensdk.YXApplication;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.bean.YXEventBean;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.DeviceInfo;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.GameState;
import com.zaltedor.opensdk.utils.files.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YXEventTool {
	private static final String TAG = YXEventTool.class.getSimpleName();

	/**
	 * Integer codes for the screen a player is on; -1 marks an unknown state and every other code
	 * is positive.
	 */
	public class ViewState {
		public final static int STATE_UNKNOW = -1;
		public final static int STATE_LEVEL = 1;
		public final static int STATE_SETTLEMENT = 2;
		public final static int STATE_MAINVIEW = 3;
		public final static int STATE_STORE = 4;

	}

	/**
	 * a-公共必填信息<br>
	 * b-设备、平台和sdk基础信息<br>
	 * c-玩家、区服信息<br>
	 * d-数据分析的统计信息<br>
	 * e-应用错误信息<br>
	 */
	public final static String EVENT_SID = "a1";
	public final static String EVENT_SID_INDEX = "a2";
	/**
	 * Holds the integer event type from EventType. setBaseEventData never writes it, so each
	 * setEvent overload adds it after the common fields.
	 */
	public final static String TYPE = "a3";
	public final static String EVENT_SDKAPP_ID = "a4";
	public final static String EVENT_SUB_SDKAPP_ID = "a5";
	public final static String EVENT_CHANNEL_ID = "a6";
	public final static String EVENT_SUB_CHANNEL_ID = "a7";
	public final static String EVENT_NET_TYPE = "a8";
	public final static String EVENT_OCCUR_TIME = "a9";
	public final static String EVENT_VERSION_NAME = "a10";
	public final static String EVENT_VERSION_CODE = "a11";

	/**
	 * No key in this class uses b5, b7, b9 or b10, and b8 is used further down as EVENT_PAY_CODE.
	 */
	public final static String EVENT_PHONE_MODEL = "b1";
	public final static String EVENT_OS_VERSION = "b2";
	public final static String EVENT_LANG = "b3";
	public final static String EVENT_IMEI = "b4";
	public final static String EVENT_ANDROID_ID = "b6";
	public final static String EVENT_DEVICE_TYPE = "b11";
	public final static String EVENT_DEVICE_ID = "b12";
	public final static String EVENT_OAID = "b13";
	public final static String EVENT_REAL_IMEI = "b14";

	/**
	 * This OS-version key sits in the c group although it holds a device value; setBaseEventData
	 * fills it from DeviceInfo.getOs_version_name().
	 */
	public final static String EVENT_OS_VERSION_NAME = "c10";
	public final static String EVENT_USER_ID = "c12";
	public final static String EVENT_CP_ROLEID = "c8";
	public final static String EVENT_CP_SERVERID = "c9";
	public final static String EVENT_CP_ROLE_LEVEL = "c11";
	public final static String EVENT_CP_ZONEID = "c13";
	public final static String EVENT_CP_ZONE_NAME = "c14";
	public final static String EVENT_CP_SERVER_NAME = "c15";
	public final static String EVENT_CP_ROLE_NAME = "c16";
	// =====角色属性信息：
	public final static String EVENT_CP_ROLE_CREATIME = "c17";// 角色创建时间time()
	public final static String EVENT_CP_ROLE_VIP = "c18";// 角色vip等级
	public final static String EVENT_CP_ROLE_BALANCE = "c19";// 账户余额
	public final static String EVENT_CP_ROLE_POWER = "c20";// 角色战力
	public final static String EVENT_CP_ROLE_GUILDID = "c21";// 所在公会ID
	public final static String EVENT_CP_ROLE_GUILD_NAME = "c22";// 所在公会名称
	public final static String EVENT_CP_ROLE_PROFESSIONID = "c23";// 角色职业ID
	public final static String EVENT_CP_ROLE_PROFESSION_NAME = "c24";// 角色所在职业
	public final static String EVENT_CP_ROLE_GENDER = "c25";// 角色性别
	public final static String EVENT_CP_ROLE_FRIEND_NUM = "c26";// 角色好友数量

	/**
	 * 错误信息
	 */
	public final static String EVENT_ERR_MSG = "d2";
	public final static String EVENT_CPU_INFO = "d3";
	/**
	 * 接入的SDK的版本，包括渠道SDK版本，聚合SDK 版本
	 */
	public final static String EVENT_SDK_VERSION_YX = "d4";
	/**
	 * The yx, account and pay SDK versions are read from GameState statics each time a payload is
	 * built, so an event carries the values current at that moment.
	 */
	public final static String EVENT_SDK_VERSION_ACCOUNT = "d5";
	public final static String EVENT_SDK_VERSION_PAY = "d6";
	/**
	 * 首次启动时间
	 */
	public final static String EVENT_FIRST_STARTUP_TIME = "d7";
	/**
	 * 运行时长：当前毫秒量-当前启动时间当前毫秒量
	 */
	public final static String EVENT_RUNTIME_MILLISECONDS = "d8";
	/**
	 * 状态
	 */
	public final static String EVENT_LAST_STATE = "d10";
	/**
	 * 内存变化信息
	 */
	public final static String EVENT_MEM_INFO = "d11";
	/**
	 * 支付sdk名称
	 */
	public final static String EVENT_PAY_SDK = "d1";
	/**
	 * 支付code
	 */
	public final static String EVENT_PAY_CODE = "b8";
	/**
	 * 订单号
	 */
	public final static String EVENT_PAY_ORDER = "d13";
	/**
	 * 支付金额
	 */
	public final static String EVENT_PAY_AMOUNT = "d14";
	/**
	 * 合作方错误代码（扩展字段）
	 */
	public final static String EVENT_ERR_CODE = "d15";
	/**
	 * 最后操作行为
	 */
	public final static String EVENT_LAST_ACTION = "e1";
	/**
	 * 错误类名
	 */
	public final static String EVENT_ERR_CLASS_NAME = "e2";
	/**
	 * eventBean 代表错误行号
	 */
	public final static String EVENT_ERR_LINE_NUMBER = "e3";
	/**
	 * 异常类名
	 */
	public final static String EVENT_ESCEPTION_CLASS_NAME = "e4";
	/**
	 * 异常方法名
	 */
	public final static String EVENT_ERR_METHOD_NAME = "e7";
	/**
	 * 信息tag
	 */
	public final static String EVENT_TAGS = "e8";
	/**
	 * 上述未列出，但存在的参数
	 */
	public final static String EVENT_CONTENT = "e6";

	/**
	 * Numeric event types stored under the TYPE key. Many hundreds-blocks use the last digit for
	 * the outcome: 0 for the attempt, 2 for success, 3 for cancel and 4 for failure, as in 210,
	 * 212, 213 and 214 for login. Some codes break this pattern, such as 208 for channel-login
	 * cancel.
	 */
	public class EventType {
		public final static int TYPE_BEFOE_INIT = 0;
		public final static int TYPE_PAY_OL = 400;
		public final static int TYPE_PAY_OL_SDKSELF_PAY = 401;
		public final static int TYPE_PAY_OL_SUC = 402;
		public final static int TYPE_PAY_OL_CANCEL = 403;
		public final static int TYPE_PAY_OL_FAIL = 404;
		public final static int TYPE_PAY_OL_THIRD_CANCEL = 405;
		public final static int TYPE_PAY_OL_UNKNOW = 406;
		public final static int TYPE_QUICK_REGISTER = 100;
		public final static int TYPE_QUICK_REGISTER_SUC = 102;
		public final static int TYPE_QUICK_REGISTER_FAIL = 104;
		public final static int TYPE_CREATE_ROLE = 150;
		/**
		 * Create-role success is 101 rather than 152, so it falls outside the 150 block of its
		 * attempt and failure codes; role-login success is likewise 201 rather than 252.
		 */
		public final static int TYPE_CREATE_ROLE_SUC = 101;
		public final static int TYPE_CREATE_ROLE_FAIL = 154;
		public final static int TYPE_REGISTER = 110;
		public final static int TYPE_REGISTER_SUC = 112;
		public final static int TYPE_REGISTER_FAIL = 114;
		public final static int TYPE_WX_AUTH = 120;
		public final static int TYPE_WX_AUTH_SUC = 122;
		public final static int TYPE_WX_AUTH_FAIL = 124;
		public final static int TYPE_LOGIN = 210;
		public final static int TYPE_LOGIN_SUC = 212;
		public final static int TYPE_LOGIN_CANCEL = 213;
		public final static int TYPE_LOGIN_FAIL = 214;
		public final static int TYPE_LOGIN_ROLE = 250;
		public final static int TYPE_LOGIN_ROLE_SUC = 201;
		public final static int TYPE_LOGIN_ROLE_FAIL = 254;
		public final static int TYPE_SDK_REGIST_SUC = 247;
		public final static int TYPE_SDK_LOGIN_SUC = 248;
		public final static int TYPE_BACK_TO_LOGIN_VIEW = 207;
		public final static int TYPE_CHANNEL_LOGIN = 200;
		public final static int TYPE_CHANNEL_LOGIN_SUC = 202;
		public final static int TYPE_CHANNEL_LOGIN_CANCEL = 208;
		public final static int TYPE_GAME_ACLL_LOGIN = 205;
		public final static int TYPE_SDK_LOGIN_SHOW = 206;
		public final static int TYPE_WX_LOGIN = 220;
		public final static int TYPE_WX_LOGIN_SUC = 222;
		public final static int TYPE_WX_LOGIN_FAIL = 224;
		public final static int TYPE_GET_RONE = 300;
		public final static int TYPE_GET_RONE_SUC = 302;
		public final static int TYPE_GET_RONE_FAIL = 304;
		public final static int TYPE_ENTER_ZONE = 310;
		public final static int TYPE_ENTER_ZONE_SUC = 312;
		public final static int TYPE_ENTER_ZONE_FAIL = 314;
		/**
		 * The single- and low two-digit codes cover lifecycle, pay, level and SMS events and are
		 * kept apart from the hundreds-based account flow codes.
		 */
		public final static int TYPE_INIT = 1;
		public final static int TYPE_EXIT = 2;
		public final static int TYPE_PAY_START = 3;
		public final static int TYPE_PAY_SUCCESS = 4;
		public final static int TYPE_PAY_FAIL = 5;
		public final static int TYPE_START_LEVEL = 6;
		public final static int TYPE_FINISH_LEVEL = 7;
		public final static int TYPE_GET_EQUIMENT = 8;
		public final static int TYPE_ONCONSUME = 9;
		public final static int TYPE_POPUPSALE = 10;
		public final static int TYPE_ORDER_GET_FAILED = 11;
		public final static int TYPE_SMS_GET_FAILED = 12;
		public final static int TYPE_SMS_SEND_FAILED = 13;
		public final static int TYPE_SMS_SEND_SUCCESS = 14;
		public final static int TYPE_FINISH_GREENHAND = 1001;
		public final static int TYPE_ROLE_UPGRADE = 1101;
		public final static int TYPE_SHOW_TERMS_DIALOG = 1120;// 弹出协议框的className
		public final static int TYPE_SHOW_TERMS_AGREE = 1121;// 点击同意，后发送
		public final static int TYPE_SHOW_TERMS_DISAGREE = 1122;// 点击不同意，后发送
		public final static int TYPE_SHOW_TERMS_CONFIRM_DISAGREE = 1123;// 点击确定不同意，后发送
		public final static int TYPE_SHOW_TERMS_CANCEL_DISAGREE = 1124;// 点击取消不同意，后发送

		public final static int TYPE_SHOW_FLOATVIEW = 2001;// 显示浮标
		public final static int TYPE_CLICK_FLOATVIEW = 2002;// 点击浮标

		/**
		 * 安果支付验证码上传成功
		 */
		public final static int TYPE_ANDGAME_CAPTCHA_UPLOAD = 20;
		public final static int TYPE_ANDGAME_CAPTCHA_UPLOAD_FAILED = 21;
		public final static int TYPE_ANDGAME_CAPTCHA_TIMEOUT_FAILED = 22;
		public final static int TYPE_ANDGAME_CAPTCHA_FAILED = 23;
		public final static int TYPE_ANDGAME_CAPTCHA_SUCCESS = 24;
		public final static int TYPE_ANDGAME_CAPTCHA_MATCH_FAILED = 25;
		public final static int TYPE_ANDGAME_CAPTCHA_MATCH_SUCCESS = 26;
		/**
		 * 弹窗类新事件
		 */
		public final static int TYPE_START_ONCEPAY = 30; // 单笔支付SDK显示
		public final static int TYPE_ANDGAME_PAY_VIEW_CAPTCHA = 31; // 单笔支付验证码页面回调
		public final static int TYPE_PAY_VIEW_COMMON = 32; // 单笔支付普通接口回调填写短信验证码窗口
		public final static int TYPE_ANDGAME_PAY_VIEW_SMS_CODE = 33; // 单笔支付短信验证码页面回调
		public final static int TYPE_ANDGAME_PAY_VIEW_PASSWORD = 34; // 支付密码回调
		public final static int TYPE_PAY_VIEW_UNKNOW = 35; // 未知的窗口类型
		public final static int TYPE_PAY_ONCE_COMPLETE = 36; // 单笔支付完成
		/**
		 * 获取手机号相关页面回调
		 */
		public final static int TYPE_ANDGAME_GET_VIEW_START = 40; // 开始获取手机号
		public final static int TYPE_ANDGAME_GET_VIEW_CAPTCHA = 41; // 验证码页面回调
		public final static int TYPE_ANDGAME_GET_VIEW_COMMON_TEL = 42; // 普通接口回调填写短信验证码窗口
		public final static int TYPE_ANDGAME_GET_VIEW_CODE = 43; // 短信验证码页面回调
		public final static int TYPE_ANDGAME_GET_VIEW_UNKNOW = 45; // 未知的窗口类型
		public final static int TYPE_ANDGAME_GET_VIEW_COMMON_THIRD = 47; // 普通接口 第三方接口返回短信页面回调
		public final static int TYPE_ANDGAME_GET_VIEW_NOT_MY_VIEW = 48; // 非我的按钮回调
	}

	/**
	 * String labels for ad platforms. Unlike ViewState and EventType this class is static, so it
	 * can be instantiated without an enclosing YXEventTool instance.
	 */
	public static class AdPlatName {
		/**
		 * 广点通
		 */
		public final static String PLAT_GDT = "GDT";
		/**
		 * 艾狄易思
		 */
		public final static String PLAT_DIANVIEW = "DianView";
		/**
		 * 网盘时间
		 */
		public final static String PLAT_WPSJ = "WPSJ";
		/**
		 * 安我平台
		 */
		public final static String PLAT_ANWO = "AnWo";
		/**
		 * 斌谷
		 */
		public final static String PLAT_BINGU = "BinGu";
		/**
		 * 触网
		 */
		public final static String PLAT_CHUWANG = "CHUWANG";
		/**
		 * Unity
		 */
		public final static String PLAT_UNITY = "Unity";
		/**
		 * admob
		 */
		public final static String PLAT_ADMOB = "AdMob";
		/**
		 * you mi
		 */
		public final static String PLAT_YOUMI = "YouMi";
		/**
		 * Vungle
		 */
		public final static String PLAT_VUNGLE = "Vungle";

		/**
		 * appcoach
		 */
		public final static String PLAT_APPCOACH = "Appcoach";
		/**
		 * feifan
		 */
		public final static String PLAT_FEIFAN = "FeiFan";
	}

	/**
	 * 渠道sdk事件上传
	 *
	 * @param type
	 */
	public static void setEvent(String paytype, int type) {
		// The payload takes the bean's session index.
		YXEventBean baseEventBean = getBaseEventBean();
		JSONObject baseEvent = setBaseEventData(baseEventBean.sid_index);
		try {
			baseEvent.put(TYPE, type);
			baseEvent.put(EVENT_PAY_SDK, paytype);

			// Storing happens inside the try, so a JSONException from either put skips the store
			// and no event is saved.
			addEvent(baseEventBean, baseEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 渠道sdk事件上传
	 *
	 * @param type
	 */
	public static void setEvent(String paytype, int type, Context context) {
		// Builds the payload inline from the given Context through DeviceUtil instead of the
		// cached DeviceInfo values. It therefore leaves out the Android ID, version code, user id,
		// role, CPU, SDK-version, first-start and runtime fields that setBaseEventData adds.
		YXEventBean baseEventBean = getBaseEventBean();
		JSONObject baseEvent = new JSONObject();
		try {
			baseEvent.put(EVENT_SID, YXApplication.sessionId);
			baseEvent.put(EVENT_SID_INDEX,
					baseEventBean.sid_index);
			baseEvent.put(EVENT_IMEI, DeviceUtil.getIMEI(context));
			baseEvent.put(EVENT_SDKAPP_ID, YXSDK.getInstance().getSDKAppID());
			baseEvent.put(EVENT_SUB_SDKAPP_ID, YXSDK.getInstance().getSubSDKAppId());
			baseEvent.put(EVENT_CHANNEL_ID, YXSDK.getInstance().getCurrChannel());
			baseEvent.put(EVENT_SUB_CHANNEL_ID, YXSDK.getInstance().getSubChannelID());
			baseEvent.put(EVENT_OCCUR_TIME, System.currentTimeMillis());
			baseEvent.put(EVENT_NET_TYPE ,DeviceUtil.getNetType(context));
			baseEvent.put(EVENT_VERSION_NAME, DeviceUtil.getVersionName(context));
			baseEvent.put(EVENT_PHONE_MODEL, DeviceUtil.getMobileModel());
			baseEvent.put(EVENT_OS_VERSION, DeviceUtil.getMobileOSLevel());
			baseEvent.put(EVENT_OS_VERSION_NAME, DeviceUtil.getMobileOS());
			baseEvent.put(EVENT_LANG, DeviceUtil.getlanCountry(context));
			baseEvent.put(TYPE, type);
			baseEvent.put(EVENT_PAY_SDK, paytype);

			// Stores through the DAO for the given context, not the application context that
			// addEvent uses.
			baseEventBean.event_data = baseEvent.toString();
			YXEventDaoDbImpl.getInstance(context)
					.addSDKEvent(baseEventBean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 渠道sdk事件上传
	 * 
	 * @param type
	 */
	public static void setEvent(int type) {
		YXEventBean baseEventBean = getBaseEventBean();
		JSONObject baseEvent = setBaseEventData(baseEventBean.sid_index);
		try {
			baseEvent.put(TYPE, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called outside the try, so the event is stored even when the TYPE put fails; in that
		// case the stored payload has no a3 key.
		addEvent(baseEventBean, baseEvent);
	}

	/**
	 * Stores a JSON object built by the caller as it is. Only the bean gets a fresh session index
	 * and time, and the JSON's own a1 and a2 values, if any, are not compared with the bean.
	 */
	public static void setOlEvent(JSONObject eventBean) {
		YXEventBean baseEventBean = getBaseEventBean();
		addEvent(baseEventBean, eventBean);
	}

	/**
	 * Shared last step of every overload except the Context one: it serializes the payload into
	 * the bean and persists it through the DAO bound to the SDK's application context.
	 */
	private static void addEvent(YXEventBean baseEventBean, JSONObject baseEvent) {
		baseEventBean.event_data = baseEvent.toString();
		YXEventDaoDbImpl.getInstance(YXSDK.getInstance().getApplication())
				.addSDKEvent(baseEventBean);
	}

	/**
	 * Each call uses one index from the session counter and stamps the current time. A JSON built
	 * afterwards takes the same index and its own time.
	 */
	private static YXEventBean getBaseEventBean() {
		YXEventBean yxEventBean = new YXEventBean();
		yxEventBean.sid = YXApplication.sessionId;
		// getAndIncrement returns the counter's current value and then advances it. A counter at 5
		// gives this bean 5 and leaves 6 for the next call.
		yxEventBean.sid_index = YXApplication.sid_index.getAndIncrement();
		yxEventBean.occur_time = System.currentTimeMillis();
		return yxEventBean;
	}

	/**
	 * Returns the common payload for the given index. If a put throws, filling stops at that key,
	 * but the partly filled object is still returned, so callers always get a non-null JSONObject.
	 */
	private static JSONObject setBaseEventData(int sidIndex) {
		JSONObject event = new JSONObject();
		try {
			event.put(EVENT_SID, YXApplication.sessionId);
			event.put(EVENT_SID_INDEX, sidIndex);

			event.put(EVENT_IMEI, DeviceInfo.getImei());

			event.put(EVENT_ANDROID_ID, DeviceInfo.getAndroid_id());
			event.put(EVENT_SDKAPP_ID, YXSDK.getInstance().getSDKAppID());
			event.put(EVENT_SUB_SDKAPP_ID, YXSDK.getInstance()
					.getSubSDKAppId());
			event.put(EVENT_CHANNEL_ID, YXSDK.getInstance().getCurrChannel());
			event.put(EVENT_SUB_CHANNEL_ID, YXSDK.getInstance()
					.getSubChannelID());
			event.put(EVENT_OCCUR_TIME, System.currentTimeMillis());
			event.put(EVENT_NET_TYPE, DeviceInfo.getNet_type());
			event.put(EVENT_VERSION_NAME, DeviceInfo.getVersion_name());
			event.put(EVENT_VERSION_CODE, DeviceInfo.getVersion_code());
			event.put(EVENT_PHONE_MODEL, DeviceInfo.getPhone_model());
			event.put(EVENT_OS_VERSION, DeviceInfo.getOs_version());
			event.put(EVENT_OS_VERSION_NAME, DeviceInfo.getOs_version_name());
			event.put(EVENT_LANG, DeviceInfo.getLang());
			// Falls back to the string "unknow" when no user id has been saved.
			event.put(EVENT_USER_ID, SPUtil.getString(YXSDK.getInstance()
					.getApplication(), "USER_ID", "unknow"));
			UserExtraData data = YXUser.getInstance().getExtraData();
			// Role id, server id and role level are written only once YXUser has extra data, so
			// events built before that carry no c8, c9 or c11 keys.
			if (data != null) {
				event.put(EVENT_CP_ROLEID, data.getRoleID());
				event.put(EVENT_CP_SERVERID, data.getServerID());
				event.put(EVENT_CP_ROLE_LEVEL, data.getRoleLevel());
			}
			event.put(EVENT_CPU_INFO, DeviceUtil.getCpuInfo());
			event.put(EVENT_SDK_VERSION_YX, GameState.sdkVersionSDK);
			event.put(EVENT_SDK_VERSION_ACCOUNT, GameState.sdkVersionAccount);
			event.put(EVENT_SDK_VERSION_PAY, GameState.sdkVersionPay);
			// A missing first-start time is sent as 0.
			event.put(EVENT_FIRST_STARTUP_TIME, SPUtil.getLong(YXSDK
					.getInstance().getApplication(),
					"userFirstStartTime", 0L));
			// Runtime is the current time minus the saved currentStartTime. For example, a start
			// saved at 1,000,000 and a current time of 1,060,000 give 60,000 ms. With no saved
			// start, the default of 0 makes the value the full epoch time in ms.
			event.put(EVENT_RUNTIME_MILLISECONDS, System.currentTimeMillis()
					- SPUtil.getLong(YXSDK.getInstance().getApplication(),
							"currentStartTime", 0L));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return event;
	}
}
