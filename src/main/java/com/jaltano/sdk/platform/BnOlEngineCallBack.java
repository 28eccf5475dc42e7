package com.jaltano.sdk.platform;

/**
 * The engine's side of BnOlEngineAdapter: each result comes back as a JSON string.
 */
public interface BnOlEngineCallBack {

    void sdkInitCallBack(String result);

    void sdkLoginCallBack(String result);

    void sdkLoginRspCallBack(String result);

    void sdkLogoutCallBack(String result);

    void sdkPayCallBack(String result);

    void sdkGetGameIdCallBack(String result);

    void sdkGetChannelIDCallBack(String result);

    void sdkGetAppIdCallBack(String result);

    void sdkGetAppInfo(String result);
}
