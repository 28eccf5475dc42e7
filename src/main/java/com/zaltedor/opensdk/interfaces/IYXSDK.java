package com.zaltedor.opensdk.interfaces;

import android.app.Activity;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.bean.UserExtraData;

import org.json.JSONObject;

/**
 <ul> SDK接入
 <li> initSDK(Activity activity, SDKParams sdkParams, JSONObject config) : 初始化
 <li> login() : 登录
 <li> pay(PayParams params) : 支付
 <li> submitExtraData(UserExtraData data) : 提交用户扩展数据，在合适的时机向SDK提交用户数据
 <ul>
 */


public interface IYXSDK {

    /**
     * Initializes the SDK with the host activity, its SDKParams and a raw JSON config. Unlike the
     * plugin interfaces here, this one declares no PLUGIN_TYPE.
     */
    void initSDK(Activity activity, SDKParams sdkParams,JSONObject config);

    /**
     * 提交用户的扩展信息用于上报统计
     * @param data
     */
    void submitExtraData(UserExtraData data);

    /**
     * 登录
     */
    void login();
    /**
     * 支付
     */
    void pay(PayParams params);
    /**
     * 游戏退出时调用此方法
     */
    void exit(ExitIAPListener listener);

    /**
     * 跳转更多游戏界面
     */
    void moreGame();
}
