/*
 * Reports user actions to BaiduAction once init has succeeded: registration, login, role creation,
 * role upgrade and purchase. init reads the action set id and the secret from a bundled JSON
 * config and a third key from the manifest. Only when all three are present does it initialize
 * BaiduAction and set isInit. Each report method checks isInit first, so calls made before a
 * successful init are logged and dropped. buy also removes the matching stored order through
 * MediaOrderInfoModel after reporting, so the order check loop stops polling that order.
 */
package com.jaltano.sdk.advert.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.ManifestUtils;
import com.jaltano.sdk.utils.SdkManager;

import org.json.JSONObject;

/**
 * 百度行为数据上报
 */
public class BaiduLogSDK {

    /**
     * Set true only at the end of a successful init; every report method returns early while it is
     * false, but onRequestPermissionsResult does not check it.
     */
    private boolean isInit = false;
    private static final BaiduLogSDK instance = new BaiduLogSDK();

    public static BaiduLogSDK getInstance() {
        return instance;
    }

    private void showLog(String msg) {
        BnLog.easyLog("BaiduLogSDK", msg);
    }

    public void init(final Context context) {
        try {
            showLog("init start");
            // Any of these three values may come back empty or null; the check below turns a
            // missing one into a logged failure instead of a call into BaiduAction.
            String appkey_avscan = getAppKey(context);
            String user_action_set_id = getConfig(context, "UserActionSetID");
            String app_secret_key = getConfig(context, "AppSecretKey");
            //密钥不写入日志，只标明是否已配置
            showLog("UserActionSetID : " + user_action_set_id + " , AppSecretKey : " + (TextUtils.isEmpty(app_secret_key) ? "" : "******") + ", appkey_avscan : " + appkey_avscan);
            if (TextUtils.isEmpty(user_action_set_id) || TextUtils.isEmpty(app_secret_key) || TextUtils.isEmpty(appkey_avscan)) {
                showLog("init fail, user_action_set_id or app_secret_key or appkey_avscan is null");
                return;
            }
            // The action set id must be a decimal long; for a value like "12ab" parseLong throws
            // NumberFormatException, the catch below logs it, and isInit stays false.
            BaiduAction.init(context, Long.parseLong(user_action_set_id), app_secret_key);
            //设置隐私保护信息
            BaiduAction.setPrivacyStatus(1);
            //设置激活间隔
            BaiduAction.setActivateInterval(context, 60);
            isInit = true;
            showLog("init success");
        } catch (Throwable e) {
            e.printStackTrace();
            showLog("init fail, msg : " + e.getMessage());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        showLog("onRequestPermissionsResult start");
        // Forwarded without the isInit check, so BaiduAction receives permission results even
        // before init has succeeded.
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 注册
     *
     * @param isReport 为false时不上报
     */
    public void signUp(boolean isReport) {
        if (!isInit) {
            showLog("request signUp fail, no init");
            return;
        }
        // isReport false means the caller wants no report; nothing is sent and no state changes.
        if (!isReport) {
            showLog("signUp fail, Not reported");
            return;
        }
        try {
            BaiduAction.logAction("REGISTER");
            showLog("signUp success");
        } catch (Throwable e) {
            e.printStackTrace();
            showLog("signUp fail, msg : " + e.getMessage());
        }
    }

    /**
     * 登陆
     */
    public void login() {
        if (!isInit) {
            showLog("request login fail, no init");
            return;
        }
        try {
            BaiduAction.logAction("LOGIN");
            showLog("login success");
        } catch (Throwable e) {
            e.printStackTrace();
            showLog("login fail, msg : " + e.getMessage());
        }
    }

    /**
     * 创建角色
     */
    public void createRole() {
        if (!isInit) {
            showLog("request createRole fail, no init");
            return;
        }
        try {
            showLog("createRole success");
            BaiduAction.logAction("CREATE_ROLE");
        } catch (Throwable e) {
            e.printStackTrace();
            showLog("createRole fail, " + e.getMessage());
        }
    }

    public void updateRole() {
        if (!isInit) {
            showLog("request updateRole fail, no init");
            return;
        }
        try {
            showLog("updateRole success");
            BaiduAction.logAction("UPGRADE");
        } catch (Throwable e) {
            e.printStackTrace();
            showLog("updateRole Fail " + e.getMessage());
        }
    }

    /**
     * 购买
     *
     * @param isPaySuccess 为false时不上报
     * @param amount       订单金额
     * @param order_sn     订单id
     */
    public void buy(boolean isPaySuccess, int amount, String order_sn) {
        if (!isInit) {
            showLog("request buy fail, no init");
            return;
        }
        // An unpaid order is neither reported nor removed, so its stored row stays for the check
        // loop.
        if (!isPaySuccess) {
            showLog("buy fail , Not reported");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            //设置购买行为的产品总金额
            json.put("purchase_money", amount);
            BaiduAction.logAction("PURCHASE", json);
            showLog("buy success");
            // Runs only after logAction returned without throwing, so a failed report leaves the
            // stored order in place for the check loop in MediaOrderInfoModel.
            MediaOrderInfoModel.getInstance().delOrderInfo(order_sn);
        } catch (Throwable e) {
            e.printStackTrace();
            showLog("buy fail, " + e.getMessage());
        }
    }

    /**
     * Looks up jsonKey first in bd_sdk_config.json under META-INF, read through SdkManager's app
     * context. It falls back to the asset bnsdk/config/bd_sdk_config.json, read with the context
     * passed in, when that lookup gives an empty result.
     */
    private String getConfig(Context context, String jsonKey) {
        String result = "";
        String json = BnFileUtils.getMetaInfFile(SdkManager.getInstance().getAppContext(), "bd_sdk_config.json");
        if (!TextUtils.isEmpty(json)) {
            result = JsonUtils.getJsonDataValue(json, jsonKey);
        }
        if (TextUtils.isEmpty(result)) {
            json = AssetsUtils.getFile(context, "bnsdk/config/bd_sdk_config.json");
            result = JsonUtils.getJsonDataValue(json, jsonKey);
        }
        return result;
    }

    /**
     * 从Manifest读取appkey_avscan
     */
    private String getAppKey(Context context) {
        String appkey = "";
        try {
            // Any exception is printed and swallowed, leaving appkey empty so that init's empty
            // check rejects it.
            appkey = ManifestUtils.get(context, "appkey_avscan");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appkey;
    }

}
