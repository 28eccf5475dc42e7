/*
 * Wraps the AppLog and GameReportHelper reporting calls behind a lazily created singleton. init
 * reads AppName and AppID from app_log_config.json and the channel from SdkManager, and only when
 * all three are present and the id parses to a positive number does it initialise AppLog and set
 * isInit. Every reporting method returns early while isInit is false. Each call catches its own
 * failures so a reporting error never reaches the caller, several also uploading the stack through
 * BnBugCrashUtils. Successful purchases drop the order from MediaOrderInfoModel's cache, and two
 * private helpers keep a per-day report counter in shared preferences under toutiao_pay_times.
 */
package com.jaltano.bn.advert.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnBugCrashUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.SharePreUtils;
import com.jaltano.sdk.utils.StringUtils;
import com.jaltano.sdk.utils.TimeUtil;

import java.util.Calendar;
import java.util.HashMap;

public class AppLogSDK {

    private static AppLogSDK instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null, so later calls
     * return without synchronising.
     */
    public static AppLogSDK getInstance() {
        if (instance == null) {
            synchronized (AppLogSDK.class) {
                if (instance == null) {
                    instance = new AppLogSDK();
                }
            }
        }
        return instance;
    }

    private void showLog(String content) {
        BnLog.easyLog("AppLogSDK", content);
    }

    /**
     * Becomes true only after AppLog.init returns without throwing, and nothing in this class sets
     * it back to false.
     */
    private boolean isInit = false;

    public void init(Context context) {
        showLog("init advert from toutiao");
        try {
            String appName = getConfig(context, "AppName");
            String channel = SdkManager.getInstance().getSdkInfo().xmlChannel;
            String appId = getConfig(context, "AppID");
            // An empty AppID leaves mAid at 0, which fails the check below; a non-numeric one
            // throws NumberFormatException and ends in the catch block.
            int mAid = 0;
            if (!TextUtils.isEmpty(appId)) {
                mAid = Integer.parseInt(appId);
            }

            // All three values must be present; for example AppID "0" or "-5" parses to mAid of 0
            // or less, so AppLog is not initialised, isInit stays false and no success log is
            // written.
            if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(channel) && mAid > 0) {

                // channel 渠道为 包渠道名
                InitConfig config = new InitConfig(appId, channel);

                config.setUriConfig(0);

                config.setEnablePlay(true);

                AppLog.setEnableLog(true);

                // 设置完成的 config 传给 AppLog.
                AppLog.init(context.getApplicationContext(), config);

                isInit = true;

                showLog("init toutiao data:appName:" + appName + "   channel:" + channel + "    appID" + mAid);
            }
        } catch (Throwable e) {
            //不影响其他功能
            BnBugCrashUtils.uploadEvent("头条-头条初始化失败", BnBugCrashUtils.getErrorStack(e));
            showLog("init advert from toutiao error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void start(Activity activity) {

    }

    public void stop(Activity activity) {

    }

    public void setUserID(String uid) {
        if (!isInit) {
            showLog("setUserID fail , no init");
            return;
        }
        try {
            //设置当前的 user id
            AppLog.setUserUniqueID(uid);
            showLog("setUserID , advert from toutiao, uid: " + uid);

            // Setting the user id also reports a login event of type normal marked successful, so
            // each setUid with this backend on counts as one login.
            GameReportHelper.onEventLogin("normal", true);
            showLog("upload login");

        } catch (Throwable e) {
            BnBugCrashUtils.uploadEvent("头条-头条设置Uid上报失败", BnBugCrashUtils.getErrorStack(e));
            e.printStackTrace();
        }
    }

    public void signUp(String registerType, boolean isSuccess) {
        if (!isInit) {
            showLog("signUp fail , no init");
            return;
        }
        try {
            GameReportHelper.onEventRegister(registerType, isSuccess);
            showLog("signUp advert from toutiao, the result type:" + registerType + "   isSuccess:" + isSuccess);
        } catch (Throwable e) {
            BnBugCrashUtils.uploadEvent("头条-头条注册上报失败", BnBugCrashUtils.getErrorStack(e));
            e.printStackTrace();
        }
    }

    public void buy(String productName, String productId, String buyPlatform, boolean isSuccess, int amount, String orderId) {
        BnLog.easyLog("AppLogSDK", "buy , advert from toutiao：" + productName + productId + buyPlatform + isSuccess + amount);
        if (!isInit) {
            showLog("buy fail , no init");
            return;
        }

        if (isSuccess) {
            // Integer division drops the remainder: an amount of 648 reports 6, and 99 reports 0.
            int payAmount = amount / 100;//这里价格单位是分元转元。
            try {
                // 支付成功后调用
                GameReportHelper.onEventPurchase("元宝", productName, productId, 1, buyPlatform, "¥", isSuccess, payAmount);
                showLog("buy success , request success");

                //删除本地缓存
                MediaOrderInfoModel.getInstance().delOrderInfo(orderId);
            } catch (Throwable e) {
                BnBugCrashUtils.uploadEvent("头条-头条支付上报失败", BnBugCrashUtils.getErrorStack(e));
                showLog("buy , advert from toutiao error: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            BnLog.easyLog("AppLogSDK", "buy fail , no request");
        }
    }

    //获取当天的上报次数
    //true:已达到3次，不上报
    //false:次数没有达到要求
    private boolean isTodayPayLimitReached(String nativeData) {
        // Empty data and JSON that fails to parse both count as not reached. For example, a record
        // dated today with times 3 returns true, times 2 returns false, and any record from
        // another day returns false.
        Gson gson = new Gson();
        if (StringUtils.isEmpty(nativeData)) {
            return false;
        } else {
            ToutiaoPayTimesEntity result = null;
            try {
                result = gson.fromJson(nativeData, ToutiaoPayTimesEntity.class);
                showLog("buy , get native data : " + result.year + "   " + result.month + "   " + result.day + "   " + result.times);
            } catch (Throwable e) {
                //没有本地数据
                showLog("buy , get native data error: " + e.getMessage());
                e.printStackTrace();
                return false;
            }

            if (TimeUtil.isToday(result.year, result.month, result.day)) {
                //当天
                if (result.times > 2) {//大于2次，包含当次或者已达到3次上报上限
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    //更新本地的上报次数
    private void setTodayPayTimes(String nativeData) {
        // Missing or unparseable data becomes a record for today with times 0, which the isToday
        // branch then raises to 1; a record from an earlier day is replaced by today with times 1;
        // today's record is incremented.
        Calendar calendar = Calendar.getInstance();
        ToutiaoPayTimesEntity result = null;
        if (StringUtils.isEmpty(nativeData)) {
            result = new ToutiaoPayTimesEntity();
            result.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1 so the stored month matches what
            // TimeUtil.isToday is given.
            result.month = calendar.get(Calendar.MONTH) + 1;
            result.day = calendar.get(Calendar.DAY_OF_MONTH);
            result.times = 0;
        } else {
            Gson gson = new Gson();

            try {
                result = gson.fromJson(nativeData, ToutiaoPayTimesEntity.class);
            } catch (Throwable e) {
                e.printStackTrace();
                result = new ToutiaoPayTimesEntity();
                result.year = calendar.get(Calendar.YEAR);
                result.month = calendar.get(Calendar.MONTH) + 1;
                result.day = calendar.get(Calendar.DAY_OF_MONTH);
                result.times = 0;
            }
        }

        if (TimeUtil.isToday(result.year, result.month, result.day)) {
            //当天
            result.times++;
        } else {
            //不是当天
            result = new ToutiaoPayTimesEntity();
            result.year = calendar.get(Calendar.YEAR);
            result.month = calendar.get(Calendar.MONTH) + 1;
            result.day = calendar.get(Calendar.DAY_OF_MONTH);
            result.times = 1;
        }

        try {
            //存入本地
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(result);
            showLog("buy , save data to native : " + json);
            SharePreUtils.putString("toutiao_pay_times", json);
        } catch (Throwable e) {
            //不影响功能
            SharePreUtils.putString("toutiao_pay_times", null);
            showLog("buy , save data to native  error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void login(Activity activity) {
    }

    public void exitGame(Activity activity) {
    }

    public void openExitView(Activity activity, int view_last) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {
    }

    /**
     * Looks first in the META-INF copy of app_log_config.json, read with the SDK's app context,
     * and falls back to the bundled asset bnsdk/config/app_log_config.json under the caller's
     * context only when the first gives an empty value for this key, so different keys can come
     * from different files. The result starts as an empty string, so it is empty rather than null
     * when neither file has the key unless JsonUtils returns null.
     */
    private String getConfig(Context context, String key) {
        String result = "";
        String json = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(), "app_log_config.json");
        if (!TextUtils.isEmpty(json)) {
            result = JsonUtils.getJsonDataValue(json, key);
        }
        if (TextUtils.isEmpty(result)) {
            json = AssetsUtils.getFile(context, "bnsdk/config/app_log_config.json");
            result = JsonUtils.getJsonDataValue(json, key);
        }

        return result;

    }

    public void createRole(HashMap<String, Object> roleDataInfo) {
        if (!isInit) {
            showLog("createRole fail , no init");
            return;
        }
        try {
            // rid stays empty when the map is null or lacks the key; a non-String value throws
            // ClassCastException, which the catch swallows without reporting.
            String rid = "";
            if (null != roleDataInfo && roleDataInfo.containsKey("rid")) {
                rid = (String) roleDataInfo.get("rid");
            }
            GameReportHelper.onEventCreateGameRole(rid);
            showLog("createRole");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void uploadRole(HashMap<String, Object> roleDataInfo) {
        if (!isInit) {
            showLog("uploadRole fail, no init");
            return;
        }
        try {
            // -1 marks no level: a missing rl key skips the report, and String.valueOf lets both
            // an Integer 12 and the text "12" parse, while non-numeric text throws and is caught.
            int roleLevel = -1;
            if (null != roleDataInfo && roleDataInfo.containsKey("rl")) {
                roleLevel = Integer.parseInt(String.valueOf(roleDataInfo.get("rl")));
            }
            if (roleLevel == -1) {
                showLog("uploadRole roleLevel is -1");
                return;
            }
            GameReportHelper.onEventUpdateLevel(roleLevel);
            showLog("uploadRole");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
