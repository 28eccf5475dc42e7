/*
 * Forwards game events to the Gism tracking library: launch, registration, role creation and
 * level, payment and exit. init works only with an Application context and reads appID and appName
 * from a META-INF or asset config plus a manifest channel; until it succeeds, the event methods
 * other than exitGame log and return. Reported payments convert the integer amount to a float
 * divided by 100 and delete the pending order. A helper also checks a per-game cache on external
 * storage for whether the logged-in user already paid today.
 */
package com.jaltano.sdk.advert.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.PayGismEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltano.bn.login.LoginSDK;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.SdkManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UcLogSDK {
    private boolean isInit = false;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance, so
     * at most one is created across threads.
     */
    private volatile static UcLogSDK ucLogSDK;
    public static UcLogSDK getInstance(){
        if(ucLogSDK == null){
            synchronized (UcLogSDK.class) {
                if (ucLogSDK == null){
                    ucLogSDK = new UcLogSDK();
                }
            }
        }
        return ucLogSDK;
    }

    private void showLog(String content){
        BnLog.easyLog("UcLogSDK",content);
    }

    /**
     * 初始化sdk，需传入Application上下文
     * @param context
     */
    public void init(Context context){
        // Any other Context type skips init without a log, leaving isInit false.
        if(context instanceof Application){
            String appId = getConfig(context,"appID");
            String appName = getConfig(context,"appName");
            // The channel comes from ManifestUtils under YH_CHANNEL_ID rather than from the config
            // file.
            String channelID = ManifestUtils.get("YH_CHANNEL_ID");
            showLog("init uc sdk , appName : " + appName + " , appID : " + appId);
            try {
                GismSDK.debug();
                GismSDK.init(GismConfig.newBuilder((Application) context)
                        .appID(appId)
                        .appName(appName)
                        .appChannel(channelID)
                        .build());
                isInit = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录激活
     */
    public void onLaunchApp() {
        if (isInit == false) {
            showLog("onLaunchApp fail, no init");
            return;
        }

        try {
            // Records an app activation; like the other events it needs a prior successful init.
            GismSDK.onLaunchApp();
            showLog("onLaunchApp success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册事件
     * @param isRegisterSuccess
     */
    public void signUp(boolean isRegisterSuccess) {
        if (isInit == false) {
            showLog("signUp fail, no init");
            return;
        }
        try {
            // Both successful and failed registrations are reported, with the outcome carried in
            // the event and the type fixed to "other".
            GismSDK.onEvent(
                    GismEventBuilder.onRegisterEvent().isRegisterSuccess(isRegisterSuccess).registerType("other").build()
            );
            showLog("uc sign up " + isRegisterSuccess);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色
     */
    public void createRole() {
        if (isInit == false) {
            showLog("createRole fail, no init");
            return;
        }
        try {
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
            showLog("uc create role");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置等级
     * @param params
     */
    public void updateRole(HashMap<String, Object> params){
        if (isInit == false) {
            showLog("updateRole fail, no init");
            return;
        }
        // Stays 0 when params is null, "rl" is absent, or its text is not an integer (for example
        // "7.5").
        int roleLevel = 0;
        try {
            if (params.containsKey("rl")) {
                roleLevel = Integer.parseInt(String.valueOf(params.get("rl")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(roleLevel).build());
            showLog("uc level role " + roleLevel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void buy(boolean isPaySuccess,int money,String productName,String productId,String orderId) {
        if (isInit == false) {
            showLog("buy fail, no init");
            return;
        }

        //判断配置中此功能是否开启
        if(isPaySuccess == false){
            showLog("ucsdk buy Fail , Not reported");
            return;
        }
        try {
            showLog("uc buy " + money);
            // Reached only with isPaySuccess true, so the event is always marked successful; money
            // is divided by 100.0f, so 650 gives 6.5.
            PayGismEvent.Builder event = GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(money / 100.0f);
            if (!TextUtils.isEmpty(productName)) {
                event.contentName(productName);
            }
            if (!TextUtils.isEmpty(productId)) {
                // A productId that is not a whole number, such as "sku_1", is sent as content ID 0
                // rather than dropped.
                long productID = 0;
                try {
                    productID = Long.parseLong(productId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                event.contentID(productID);
            }
            GismSDK.onEvent(event.build());
            showLog("uc buy success");
            // Deleted only after the event is sent without error.
            MediaOrderInfoModel.getInstance().delOrderInfo(orderId);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 当天是否付费
     * @return
     */
    private boolean isPaid(){
        //判断本地是否存在缓存
        String cacheFilePath = BnFileUtils.getSDCardPath("jaltano") + "/sdk/statistics/uc";
        // Looks for a payment today by the logged-in user in a JSON list cached on external
        // storage under jaltano/sdk/statistics/uc, in a file named by the game's appId. A blank
        // user id returns false before any file is read.
        String gameId = SdkManager.getInstance().getSdkInfo().appId;
        String user_id = LoginSDK.getInstance().getLoginData().user_id;

        if(TextUtils.isEmpty(user_id)){
            return false;
        }

        try{
            String cacheContent = BnFileUtils.getJsonFormFile(cacheFilePath, gameId);
            if(!TextUtils.isEmpty(cacheContent)){
                //有缓存，解析缓存
                List<UcLogPayV2Entity> cacheList = getCacheList(cacheContent);
                // Null entries are skipped; a matching uid counts only when its stored year,
                // 1-based month and day all equal today's local date, so an entry from yesterday
                // does not.
                for(int i = 0;i < cacheList.size();i++){
                    if(cacheList.get(i) == null){
                        continue;
                    }
                    if(user_id.equals(cacheList.get(i).uid)){
                        Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH);
                        currentMonth += 1;//月份从0开始计数
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        if(currentYear == cacheList.get(i).year
                                && currentMonth == cacheList.get(i).month
                                && currentDay == cacheList.get(i).day){
                            return true;
                        }
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the cache text into entries with Gson; malformed JSON gives an empty list, so isPaid
     * returns false.
     */
    private List<UcLogPayV2Entity> getCacheList(String content){
        try{
            Gson gson = new Gson();
            return gson.fromJson(content, new TypeToken<List<UcLogPayV2Entity>>() {}.getType());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Sends the exit event without checking isInit; any exception from GismSDK is caught.
     */
    public void exitGame(Activity activity){
        try {
            GismSDK.onExitApp();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-step lookup as the other trackers: uc_sdk_config.json under META-INF via the SDK
     * app context, then the asset copy via the passed context when the first gives a blank value
     * for this key.
     */
    private String getConfig(Context context,String key){
        String result = "";
        String configContent = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(), "uc_sdk_config.json");
        if(!TextUtils.isEmpty(configContent)){
            result = JsonUtils.getJsonDataValue(configContent, key);
        }

        if(TextUtils.isEmpty(result)){
            String filePath = "bnsdk/config/uc_sdk_config.json";
            result = JsonUtils.getJsonDataValue(AssetsUtils.getFile(context,filePath),key);
        }
        return result;
    }

    /**
     * Returns the key's string value, or an empty string when content cannot be parsed or lacks
     * the key.
     */
    private static String getJsonDataValue(String content,String key){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            if(jsonObject.has(key)){
                result = jsonObject.optString(key, "");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return result;
    }
}
