/*
 * Forwards game lifecycle events (app start, register, login, role creation and level, purchase)
 * to the GDTAction conversion-tracking library. init must run first: it reads the action set id
 * and secret key from a bundled asset JSON and sets isInit only when both are non-blank. Every
 * other public method checks isInit and just logs and returns while it is false. All callers share
 * one singleton instance. Registration of a brand-new account is reported at most once per device
 * through a SharedPreferences flag, and a reported purchase removes its pending order from
 * MediaOrderInfoModel.
 */
package com.jaltano.sdk.advert.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.DeviceInfoManager;
import com.jaltano.sdk.utils.SdkManager;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;

import org.json.JSONObject;

public class GdtLogSDK {
    /**
     * Set only by a successful init and never reset, so a later failed init leaves an earlier
     * success in place.
     */
    private boolean isInit = false;
    private static final GdtLogSDK instance = new GdtLogSDK();
    public static GdtLogSDK getInstance(){
        return instance;
    }

    private void showLog(String content){
        BnLog.easyLog("GdtLogSDK", content);
    }

    public void init(Context context){
        try {
            String userActionSetId = getConfig(context,"UserActionSetID");
            String appSecretKey = getConfig(context,"AppSecretKey");
            // The secret key itself is masked in the log; only "***" shows that one was found.
            showLog("GdtLogSDK UserActionSetID : " + userActionSetId + " , AppSecretKey : " + (TextUtils.isEmpty(appSecretKey) ? "" : "***"));
            String channelID = SdkManager.getInstance().getSdkInfo().channelId;

            if(!TextUtils.isEmpty(userActionSetId) && !TextUtils.isEmpty(appSecretKey)){
                // Any exception from config reading or GDTAction.init is caught below before
                // isInit is set, so it stays false.
                GDTAction.init(context, userActionSetId,appSecretKey, channelID);
                isInit = true;
                showLog("GdtLogSDK Init Success");
            }else{
                showLog("GdtLogSDK Init error, user_action_set_id or app_secret_key is null");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void setUid(AdvertEntity loginUser){
        if(isInit == false){
            showLog("setUid Fail , no init");
            return;
        }
        try {
            // Each link of loginUser.login.uid is checked, so a missing login or a blank uid is
            // logged instead of reported.
            if(loginUser == null || loginUser.login == null || TextUtils.isEmpty(loginUser.login.uid)){
                showLog("setUid Fail , uid is null");
                return;
            }
            GDTAction.setUserUniqueId(loginUser.login.uid);
            showLog("setUid Success");
        }catch (Throwable e){
            showLog("setUid Fail , uid is null");
        }
    }

    /**
     * 注册
     * @param isExist
     * @param isReportSmx
     */
    public void signUp(boolean isExist,boolean isReportSmx){
        if(isInit == false){
            showLog("signUp Fail , no init");
            return;
        }

        //判断此功能在配置中是否开启
        if(isReportSmx == false){
            showLog("signUp Fail , Not reported");
            return;
        }

        try {
            //已存在的账号直接上报注册
            if(isExist == true){
                GDTAction.logAction("REGISTER");
                showLog("GdtLogSDK SignUp Success , isRepeat : true");
                return;
            }else{
                //新注册账号，需判断本机上是否已上报过注册
                boolean isRepeat = getActivationInfo();
                if(isRepeat == true){
                    showLog("GdtLogSDK SignUp Fail , No New User");
                    return;
                }else{
                    GDTAction.logAction("REGISTER");
                    showLog("GdtLogSDK SignUp Success");
                    return;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public void login(){
        if(isInit == false){
            showLog("login Fail , no init");
            return;
        }
        try{
            showLog("GdtLogSDK login success");
            ActionUtils.onLogin("default", true);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 创角
     * @param params
     */
    public void createRole(HashMap<String, Object> params){
        if(isInit == false){
            showLog("createRole Fail , no init");
            return;
        }
        // Falls back to an empty name when params is null, lacks "rn", or holds a non-String there
        // (the cast throws and is caught); a null value under "rn" is passed on as null.
        String roleName = "";
        try {
            if (params.containsKey("rn")) {
                roleName = (String) params.get("rn");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            showLog("GdtLogSDK create role " + roleName);
            ActionUtils.onCreateRole(roleName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新角色
     * @param params
     */
    public void updateRole(HashMap<String, Object> params){
        if(isInit == false){
            showLog("updateRole Fail , no init");
            return;
        }
        // Level 0 is sent when "rl" is absent or unparsable: an Integer 12 becomes "12" and parses
        // to 12, but a Double 12.0 becomes "12.0", fails to parse and leaves 0.
        int roleLevel = 0;
        try {
            if (params.containsKey("rl")) {
                roleLevel = Integer.parseInt(String.valueOf(params.get("rl")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            showLog("GdtLogSDK level role " + roleLevel);
            ActionUtils.onUpdateLevel(roleLevel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付
     * @param isPaySuccess
     */
    public void buy(boolean isPaySuccess,int buyMoney, String orderId){
        if(isInit == false){
            showLog("updateRole Fail , no init");
            return;
        }

        //判断此功能在配置中是否开启
        if(isPaySuccess == false){
            showLog("GdtLogSDK buy Fail , Not reported");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // value is buyMoney exactly as passed in, with no unit conversion.
            jsonObject.put("value",buyMoney);
            jsonObject.put("name", DeviceInfoManager.getInstance().getDeviceName());
            GDTAction.logAction("PURCHASE", jsonObject);

            showLog("GdtLogSDK buy Success");
            // The order is removed only after logAction returns; if anything above throws, the
            // catch leaves it stored.
            MediaOrderInfoModel.getInstance().delOrderInfo(orderId);
        } catch (Throwable e) {
            e.printStackTrace();
            showLog("GdtLogSDK buy Fail , " + e.getMessage());
        }
    }

    public void onResume(Activity activity){
        if(isInit == false){
            showLog("onResume Fail , no init");
            return;
        }
        try {
            // START_APP is logged on every resume, not once per process.
            GDTAction.logAction("START_APP");
            showLog("GdtLogSDK onResume START_APP Success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when this device has already reported a new-account sign-up. On the first call
     * it writes the flag and returns false, so the caller reports once; the flag is stored before
     * the report is sent. Any failure, such as a missing app context, returns false and lets the
     * report go through.
     */
    private boolean getActivationInfo(){
        try {
            SharedPreferences sharedPreferences = SdkManager.getInstance().getAppContext().getSharedPreferences("gdtSignUpInfo", Activity.MODE_PRIVATE);
            boolean isUploadSignUp = sharedPreferences.getBoolean("isUploadSignUp", false);
            showLog("GdtLogSDK getActivationInfo , isUploadSignUp : " + isUploadSignUp);
            if(isUploadSignUp == true){
                return true;
            }else{
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isUploadSignUp", true);
                editor.apply();
            }
            return false;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the asset file on each call; a missing file, bad JSON or an absent key yields an empty
     * string.
     */
    private String getConfig(Context context,String key){
        String jsonFilePath = "yhsdk/config/gdt_sdk_config.json";
        return getJsonDataValue(AssetsUtils.getFile(context,jsonFilePath),key);
    }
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
