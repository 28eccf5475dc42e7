package com.jaltano.bn.advert.xiaomi;

import android.content.Context;

import com.jaltano.sdk.statistics.BnLog;

import java.util.HashMap;

/**
 * Xiaomi's ad event reporter. The code names no Xiaomi ad SDK to hand the events to, so it is the
 * plain stand-in of that ad service: it logs each event it is given.
 */
public class XiaoMiAdSDK {

    private static final XiaoMiAdSDK instance = new XiaoMiAdSDK();

    public static XiaoMiAdSDK getInstance() {
        return instance;
    }

    private void showLog(String content) {
        BnLog.easyLog("XiaoMiAdSDK", content);
    }

    public void init(Context context) {
        showLog("init " + context.getPackageName());
    }

    public void uploadOther(String event) {
        showLog(event);
    }

    public void login(String event, boolean isSuccess) {
        showLog(event + " success:" + isSuccess);
    }

    public void uploadBuy(String event, int amount, boolean isSuccess) {
        showLog(event + " amount:" + amount + " success:" + isSuccess);
    }

    public void uploadRole(String event, HashMap<String, Object> roleData) {
        showLog(event + " " + roleData);
    }
}
