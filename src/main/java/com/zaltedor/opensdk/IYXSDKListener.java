package com.zaltedor.opensdk;

/**
 * Callbacks from the SDK to the game for init, login, pay, account switch, logout and real-name
 * verification.
 */
public interface IYXSDKListener {
    /**
     * 登录结果返回
     *
     * @param result
     */
    void onLoginResult(LoginResult result);

    /**
     * 支付结果返回
     *
     * @param result
     */
    void onPayResult(PayResult result);

    /**
     * 初始化结果返回
     *
     * @param result
     */
    void onInitResult(InitResult result);

    /**
     * 切换账号回调
     */
    void onSwitchAccount();

    /**
     * 切换账号回调
     *
     * @param result
     */
    void onSwitchAccount(LoginResult result);

    /**
     * 注销登录回调
     */
    void onLogout();

    /**
     * 实名认证回调
     *
     * @param isPopup
     * @param ret
     * @param msg
     * @param userId
     */
    void onAuthResult(boolean isPopup, int ret, String msg, String userId);

    void onResult(int code, String msg);
}
