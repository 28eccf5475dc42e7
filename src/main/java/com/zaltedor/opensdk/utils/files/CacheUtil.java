/*
 * Reads and writes small cached values through SPUtil: the device OAID, a running payment total,
 * and flags taken from a stored "cfgparam" JSON configuration. For the initialisation check the
 * OAID helpers count the "unknow" marker as a stored value, but they report it to the server as an
 * empty string. The ad checks parse the whole configuration on every call and return false for an
 * empty value, malformed JSON, or a missing "ad" or "result" object. A further helper checks
 * whether a named file is packaged under META-INF.
 */
package com.zaltedor.opensdk.utils.files;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaltedor.opensdk.utils.LogUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheUtil {
    public static final String OAID = "OAID";
    public static final String unkonwOAID="unknow";

    /**
     * True once any non-empty value is stored, including the unkonwOAID marker, so an unknown OAID
     * still counts as initialised.
     */
    public static boolean oaidInit(Context context){
        String oaid= SPUtil.getString(context,OAID,"");
        if(TextUtils.isEmpty(oaid)){
            return false;
        }
        return true;
    }

    public static void setOAID(String oaid,Context context){
        SPUtil.setString(context,OAID,oaid);
    }
    /**
     * 返回上报服务器的OAID，未知时返回空串
     * @param context
     * @return
     */
    public static String getOAIDToServer(Context context){
        String oaid= SPUtil.getString(context,OAID,"");
        // Example: a stored "unknow" gives "", while "abc123" is returned unchanged.
        if(unkonwOAID.equals(oaid)){
            return "";
        }
        return oaid;
    }

    /**
     * 校验渠道配置是否存在
     * @param fileName    渠道名称
     * @return
     */
    public static boolean isMETA_INFFileExist(String fileName){
        // Looks the name up through the class loader, so it finds entries packaged under META-INF
        // on the classpath; true when the resource exists.
        URL resource=CacheUtil.class.getClassLoader().getResource("META-INF/"+fileName);
       return resource!=null;
    }

    /**
     * 是否展示广告
     *
     * @param context
     * @return
     */
    public static boolean isShowAd(Context context) {
        // Needs a stored config shaped like {"ad":{"resultCode":0,"result":{"showAD":true}}}.
        // optInt returns 0 when resultCode is missing, so a config without it still passes the
        // code check.
        String cfg = SPUtil.getString(context, "cfgparam", "");
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(cfg)) {

            try {
                jsonObject = new JSONObject(cfg);
                JSONObject ad = jsonObject.optJSONObject("ad");
                if (ad != null) {
                    int resultCode = ad.optInt("resultCode");
                    if (resultCode == 0) {
                        // getJSONObject throws when "result" is absent, and the catch turns that
                        // into false.
                        JSONObject object = ad.getJSONObject("result");
                        boolean isShow = object.optBoolean("showAD");
                        if (isShow) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return false;
        } else {
            return false;
        }
    }

    /**
     * Follows the same path as isShowAd but tests the "enableSignAd" flag.
     */
    public static boolean isEnableSignAd(Context context) {
        String cfg = SPUtil.getString(context, "cfgparam", "");
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(cfg)) {
            try {
                jsonObject = new JSONObject(cfg);
                JSONObject ad = jsonObject.optJSONObject("ad");
                if (ad != null) {
                    int resultCode = ad.optInt("resultCode");
                    if (resultCode == 0) {
                        JSONObject object = ad.getJSONObject("result");
                        boolean enableSignAd = object.optBoolean("enableSignAd");
                        if (enableSignAd) {
                            return true;
                        }

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean isCrackOrShowAd(Context context) {
        String cfg = SPUtil.getString(context, "cfgparam", "");
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(cfg)) {
            try {
                jsonObject = new JSONObject(cfg);

                JSONObject adObject = jsonObject.optJSONObject("ad");
                if (adObject == null) {
                    return false;
                }

                int resultCode = adObject.optInt("resultCode");
                // Only negative codes are rejected here, unlike the == 0 test in isShowAd. With
                // resultCode 2 and showAD true, isShowAd returns false but this method returns
                // true.
                if (resultCode < 0) {
                    return false;
                }

                 adObject = adObject.getJSONObject("result");
               // The result is true when either enableSignAd or showAD is true; enableSignAd is
               // checked first.
               boolean isCrack = adObject.optBoolean("enableSignAd");

                LogUtil.iT("enableSignAd", isCrack);

                if (isCrack) {
                    return true;
                }

                isCrack = adObject.optBoolean("showAD");
                if (isCrack) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 设置某一账号下充值的金额总数
     * @param context
     * @param price
     */
    public static void setUserTotalMoney(Activity context, int price) {
        // Read-modify-write of the single "userPayTotalMoney" key: each call adds price to the
        // stored total, which starts at 0. Example: a stored 30 plus price 6 gives 36. The key is
        // fixed and is not built from any account id.
        int totalMoney = SPUtil.getInt(context, "userPayTotalMoney", 0);

        LogUtil.iT("price", price);
        LogUtil.iT("totalMoney", totalMoney);
        SPUtil.setInt(context, "userPayTotalMoney", totalMoney + price);
    }
    /**
     * 获取某一账号下充值的金额总数
     * @param context
     * @return
     */
    public static int getUserTotalMoney(Activity context) {
        // Returns 0 until the first setUserTotalMoney call.
        int totalMoney = SPUtil.getInt(context, "userPayTotalMoney", 0);

        return totalMoney ;
    }

}
