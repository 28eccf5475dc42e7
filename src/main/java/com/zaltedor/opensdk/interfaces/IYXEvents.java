package com.zaltedor.opensdk.interfaces;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.bean.UserExtraData;

/**
 <ul> APP事件SDK接入
 <li> init() : 应用事件初始化，初始化对应的APP事件的SDK
 <li> login(String accountId) : 用户账号登录成功后调用
 <li> register(String accountId) : 用户账号注册成功后调用
 <li> payStart(PayParams data) : 在渠道支付SDK拉起之前调用
 <li> payFail(PayParams data):支付失败调用
 <li> paySucess(PayParams data):支付成功调用
 <li> setEvent(String event):自定义事件调用
 <ul>
 */


public interface IYXEvents {
    /**
     * APP事件SDK的插件类型
     */
    int PLUGIN_TYPE = 7;

    /**
     * 应用事件初始化，初始化对应的APP事件的SDK
     */
    void init();
    /**
     * 用户账号登录成功后调用
     *
     * @param accountId 玩家账号ID
     */
    void login(String accountId);

    /**
     * 用户账号注册成功后调用
     *
     * @param accountId 玩家账号ID
     */
    void register(String accountId);

    /**
     * 在渠道支付SDK拉起之前调用
     */
    void payStart(PayParams data);
    /**
     * 支付失败调用
     */
    void payFail(PayParams data);
    /**
     * 支付成功调用
     */
    void paySucess(PayParams data);

    /**
     * 自定义事件调用
     * @param event 自定义事件名字
     */
    void setEvent(String event);
    /**
     * 扩展事件调用
     *
     * @param userExtraData
     */
    void setEvent(UserExtraData userExtraData);

    /**
     * 创建角色成功
     *
     * @param extraData
     */
    void createRole(UserExtraData extraData);

    /**
     * 新手教程完成
     *
     * @param extraData
     */
    void tutorialCompleted(UserExtraData extraData);

    /**
     * 跳转商店界面
     */
    void toOLStore();
    /**
     * 应用事件退出，释放对应的APP事件的SDK
     */
    void exit();
}
