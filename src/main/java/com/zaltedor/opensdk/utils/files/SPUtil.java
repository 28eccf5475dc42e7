/*
 * Persists and reads int, long, boolean and String values in one private SharedPreferences file,
 * keyed by the public string constants declared below. Each setter opens the file, stores a fresh
 * editor in the shared static mEditor, writes one key and commits before returning. Each getter
 * reads straight from the file with a caller-supplied default. remove deletes one key the same
 * way, so later getters fall back to their defaults.
 */
package com.zaltedor.opensdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 储存数据到SharedPreferences的工具类
 */
public class SPUtil {
    public static final String BASE_KEY = "c";
    /**
     * Static and reassigned by every write or remove, so it only holds the editor from the most
     * recent call; no method reads it after its own commit.
     */
    private static SharedPreferences.Editor mEditor;
    // 存储数据的SP
    private static final String PREFERENCES_NAME = "default_sharedpreferences";
    // 存储订单数据的SP
    private static final String ORDER_NAME = "ORDER_SP";
    // 跟换登录账号
    public static final String CHANGE_SDKACCOUNT = "change_ck_account";
    // SDK渠道
    public static final String GAME_TYPE = "game_type";
    // 用于存储的user_id
    public static final String SID = "USER_ID";
    // 强制安卓游戏版本
    public static final String FORCEAND = "forceAndgame";
    // 登录后的result数据
    public static final String JSONSDKRESULT = "jsonSdkResult";
    // 上线上传接口的时间
    public static final String UPLOAD_TIME = "uploadTime";
    // 平台最新apk数据json
    public static final String UPDATE_APK_DATA = "updateApkData";
    // 当前启动时间
    public static final String CURRENT_START = "currentStartTime";

    public static final String TOTALMONEY = "totalMoney";

    // 用于记记录userId和account键值对
    public static final String USER_ID_TO_ACCOUNT = "USER_ID_TO_ACCOUNT";
    // 用于获取config.json文件中cfgparam字段的值
    public static final String CFGParam = "cfgparam";
    // 当前充值累积金额
    public static final String USERPAYTOTALMONEY = "userPayTotalMoney";
    // 后台配置控制是否检测登录账号是否已实名（控制控制是否弹起实名认证界面）
    public static final String Account_user_auth_control = "user_auth_control";
    // 存储实名认证状态
    public static final String Account_user_auth_status = "user_auth_status";
    // 后台配置项，是否需要判断已经实名后账号充值累积金额是否达到退出认证的累积金额
    public static final String PAY_USER_REALNAME_CONTROL = "pay_user_realname_control";
    //广告间隔时间
    public static final String EVENT_INTERVAL = "event_interval";
    //广告数据
    public static final String AD_CONFIG = "ad_config";
    //运营活动
    public static final String OPERATIONALACTIVITIES = "operational_activities";


    public static void setInt(Context context, String key, int value) {
        // Every accessor opens this same file name in MODE_PRIVATE, so a key written by any setter
        // here is visible to every getter in this class.
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = spPreferences.edit();
        mEditor.putInt(key, value);
        // commit writes synchronously, so the value is stored when the method returns; its boolean
        // success result is discarded.
        mEditor.commit();
    }


    public static void setLong(Context context, String key, long value) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = spPreferences.edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    /**
     * value is a Boolean that is unboxed for putBoolean, so passing null throws a
     * NullPointerException.
     */
    public static void setBoolean(Context context, String key, Boolean value) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = spPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; if the key holds another type,
        // SharedPreferences throws ClassCastException instead, for example getInt on a key written
        // by setLong.
        return spPreferences.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return spPreferences.getLong(key, defValue);
    }

    /**
     * defValue is unboxed too, so a null default throws even when the key exists.
     */
    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return spPreferences.getBoolean(key, defValue);
    }

    /**
     * 向SP里写string
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = spPreferences.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * SP获取String
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences spPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A null defValue is allowed here and comes back as null when the key is missing.
        return spPreferences.getString(key, defValue);
    }

    /**
     * 删除对象
     */
    public static void remove(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = preferences.edit();
        // After this commit the key is gone, so getString(context, key, "x") returns "x".
        mEditor.remove(key);
        mEditor.commit();

    }


}
