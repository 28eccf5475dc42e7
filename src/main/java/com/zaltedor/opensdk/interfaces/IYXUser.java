package com.zaltedor.opensdk.interfaces;

import android.app.Activity;

import com.zaltedor.opensdk.bean.UserExtraData;

/**
 <ul> 用户SDK接入
 <li> login() : 登录,启动SDK的登录功能接口
 <li> realNameAuth(Activity activity) : 实名认证接口
 <li> realNameAuthWithoutTipDialog(Activity activity, int userAge, String birthday, BindIdCardDialogCloseListener listener) : 实名认证接口（游戏自定义实名弹窗）
 <li> submitExtraData(UserExtraData data) : 提交用户扩展数据，在合适的时机向SDK提交用户数据
 <li> logout() : 注销，注销游戏当前用户后，玩家需要重新进行登录
 <li> asyncAction(String response,int asynactionType) : 异步通知接口
 <li> exit(ExitIAPListener listener) : 退出
 <li> boolean isSupportAccountCenter() : 是否提供账户中心UI,true：提供，false：不提供
 <li> boolean showAccountCenter() : 显示账户中心
 <li> exitMainView() : 退出主页时调用
 <li> exitSettlement() : 退出结算界面时调用
 <li> exitStore() : 退出商店界面时调用
 <li> exitLevel(int level, String roleName,boolean isLevelUp) : 退出冲级档位界面时调用
 <li> toSetting() : 进入设置界面时调用
 <li> toMainView() : 进入主页时调用
 <li> toSettlement() : 打开结算界面时调用
 <li> toStore() : 跳转到商店行为时调用
 <li> toLevel(int level, String roleName) : 跳转到冲级档位界面时调用
 */


public interface IYXUser {
    /**
     * 用户SDK的插件类型
     */
    int PLUGIN_TYPE = 1;

    /**
     * Type code for the asynactionType argument of asyncAction(String, int). Only the value 0 is
     * declared here, so implementations must decide for themselves how to handle any other integer
     * they receive.
     */
    int ASYNACTION_TYPE0 = 0;

    /**
     * 退出
     */
    void exit(ExitIAPListener listener);

    /**
     * 登录
     */
    void login();

    /**
     * Login overload that passes a params string through to the plugin. The interface fixes no
     * format for it, so callers and the implementing plugin must agree on one.
     */
    void login(String params);

    /**
     * Account switch entry, kept separate from logout and from both login overloads. Whether a
     * login call must follow is left to the implementation.
     */
    void switchLogin();

    /**
     * 登出
     */
    void logout();
    /**
     * 异步通知接口
     */
    void asyncAction(String response,int asynactionType);

    /**
     * 游戏账号管理功能，在SDK中进行体验[false：不显示用户中心，true：显示用户中心]
     *
     * @return
     */
    boolean showAccountCenter();
    /**
     * SDK是否会通知游戏进行注销操作
     *
     * @return
     */
    boolean isSupportLogout();
    /**
     * 用于通知SDK游戏退出主页面
     */
    void exitMainView();

    /**
     * 提交用户的扩展信息用于上报统计
     * @param data
     */
    void submitExtraData(UserExtraData data);

    /**
     * 是否支持实名认证
     * true：支持，false：不支持
     */
    boolean supportRealNameAuth();

    /**
     * 实名注册
     */
    void realNameRegister();

    /**
     * SDK提供的实名认证接口
     */
    void realNameAuth(Activity activity);

    /**
     * 游戏自定义实名弹窗的实名认证接口
     *
     * 若玩家完成实名认证，调用{@link BindIdCardDialogCloseListener#onFinish}；
     * 若玩家放弃实名认证，调用{@link BindIdCardDialogCloseListener#onCancel}。
     *
     */
    void realNameAuthWithoutTipDialog(Activity activity, int userAge, String birthday, BindIdCardDialogCloseListener listener);

    /**
     * 通用防沉迷查询
     */
    void queryAntiAddiction();

    /**
     * 跳转商店界面
     */
    void toStore();

    /**
     * 跳转结算界面
     */
    void toSettlement();

    /**
     * 跳转冲级界面
     */
    void toLevel(int level, String roleName);

    /** 退出结算界面时调用 */
    void exitSettlement();

    /**
     * 跳转设置界面
     */
    void toSetting();

    /**
     * 跳转主页
     */
    void toMainView();

    /**
     * 退出冲级界面时调用
     */
    void exitLevel(int level, String roleName,boolean isLevelUp);

    /**
     * 退出商店界面时调用
     */
    void exitStore();

    /**
     * 声音是否开启
     */
    boolean isMusicEnabled();

    /**
     * 按路由打开账号中心
     */
    void showAccountCenterByRoute(Activity activity, String route);

    /**
     * 是否存在账号中心UI
     */
    boolean isSupportAccountCenter();

    /**跳转更多游戏界面*/
    void moreGame();

}
