/*
 * Forwards game events to the TurboAgent tracking library: page resume and pause, registration,
 * role creation and level, and payment. init builds the agent config from AppID and AppName,
 * looked up key by key first in a META-INF config file and then in a bundled asset, plus the SDK
 * channel, and supplies the OAID lazily through a callback. Every event method returns early until
 * init has set isInit, and a reported payment deletes its pending order from MediaOrderInfoModel.
 */
package com.jaltano.sdk.advert.ks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnMiitHelper;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class KsLogSDK {
    private static final KsLogSDK instance = new KsLogSDK();
    public static KsLogSDK getInstance(){
        return instance;
    }
    private boolean isInit = false;

    private void showLog(String content){
        BnLog.easyLog("KsLogSDK",content);
    }

    /**
     * 初始化sdk
     * @param context
     */
    public void init(Context context){
        try {
            String appName = getConfig(context,"AppName");
            String appID = getConfig(context,"AppID");
            showLog("init ks sdk , appName : " + appName + " , appID : " + appID);
            String channelID = SdkManager.getInstance().getSdkInfo().xmlChannel;

            // isInit below depends only on this call not throwing; a blank AppID or AppName does
            // not stop it.
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(appID).setAppName(appName)
                    .setAppChannel(channelID)
                    // 通过回调动态提供oaid
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public final String getOAID() {
                            showLog("init ks get oaid");
                            return BnMiitHelper.getInstance().getOaid();
                        }
                    }).setEnableDebug(true).build());
            isInit = true;
            showLog("init Success");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 注册账号
     */
    public void onRegister(boolean isUp) {
        if (isInit == false) {
            showLog("onRegister fail, no init");
            return;
        }
        // false means registration reporting is off; it returns without any log.
        if(!isUp){
            return;
        }
        try {
            TurboAgent.onRegister();
            showLog("register ks");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * 支付事件
     * @param buyMoney 单位分
     */
    public void onPay(boolean isPaySuccess,int buyMoney,String orderId) {
        try {
            if (isInit == false) {
                showLog("onPay fail, no init");
                return;
            }

            //判断功能是否开启
            if(isPaySuccess == false){
                showLog("ks buy Fail , Not reported");
                return;
            }

            // Integer division drops the remainder before reporting: 1999 sends 19 and 99 sends 0.
            TurboAgent.onPay(buyMoney /100);
            showLog("ks pay success");
            // Runs only after onPay returns; an exception keeps the order stored.
            MediaOrderInfoModel.getInstance().delOrderInfo(orderId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 创角
     * @param params
     */
    public void onGameCreateRole(HashMap<String, Object> params) {
        if (isInit == false) {
            showLog("onGameCreateRole fail, no init");
            return;
        }
        // Stays empty for a null params map, a missing "rn" key or a non-String value, each caught
        // here.
        String roleName = "";
        try {
            if (params.containsKey("rn")) {
                roleName = (String) params.get("rn");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TurboAgent.onGameCreateRole(roleName);
            showLog("create role ks");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新角色
     * @param params
     */
    public void onGameUpgradeRole(HashMap<String, Object> params) {
        if (isInit == false) {
            showLog("onGameUpgradeRole fail, no init");
            return;
        }
        // A null map, a missing "rl", or a value whose text is not a plain integer, such as "5.0",
        // leaves level 0.
        int roleLevel = 0;
        try {
            if (params.containsKey("rl")) {
                roleLevel = Integer.parseInt(String.valueOf(params.get("rl")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            showLog("update role ks");
            TurboAgent.onGameUpgradeRole(roleLevel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始游戏
     * @param context
     */
    public void startGame(Context context) {
        if (isInit == false) {
            showLog("startGame fail, no init");
            return;
        }
        try {
            // A non-Activity context is ignored silently, since onPageResume takes an Activity.
            if(context instanceof Activity){
                TurboAgent.onPageResume((Activity)context);
                showLog("start game ks");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Pairs with onPause: each reports the given Activity to TurboAgent as resumed or paused.
     */
    public void onResume(Activity activity) {
        if (isInit == false) {
            showLog("onResume fail, no init");
            return;
        }
        try {
            TurboAgent.onPageResume(activity);
            showLog("onResume ks");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void onPause(Activity activity) {
        if (isInit == false) {
            showLog("onPause fail, no init");
            return;
        }
        try {
            TurboAgent.onPagePause(activity);
            showLog("onPause ks");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the key up in ks_sdk_config.json under META-INF using the SDK's app context, then, if
     * that file is missing or the key is blank there, in the asset copy read with the passed
     * context. The fallback is per key, so AppID could come from one source and AppName from the
     * other.
     */
    private String getConfig(Context context,String key){
        String result = "";
        String configContent = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(), "ks_sdk_config.json");
        if(!TextUtils.isEmpty(configContent)){
            result = JsonUtils.getJsonDataValue(configContent, key);
        }

        if(TextUtils.isEmpty(result)){
            String filePath = "bnsdk/config/ks_sdk_config.json";
            result = JsonUtils.getJsonDataValue(AssetsUtils.getFile(context,filePath),key);
        }
        return result;
    }

    /**
     * Returns the key's string value, or an empty string when content is not valid JSON or lacks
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
