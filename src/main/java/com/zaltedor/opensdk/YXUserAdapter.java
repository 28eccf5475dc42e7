/*
 * Default IYXUser with no channel behaviour: most methods are empty or return a fixed value, so a
 * channel subclass can override only the operations it supports. The one action taken is in exit,
 * which hands control straight to the listener's exit prompt.
 */
package com.zaltedor.opensdk;

import android.app.Activity;

import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.BindIdCardDialogCloseListener;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.interfaces.IYXUser;

public class YXUserAdapter implements IYXUser {

    /** CP通知SDK登录 */
    public void login() {

    }

    /** CP通知SDK登录 */
    public void login(String customData) {

    }

    /** SDK弹出界面供用户切换用户 */
    public void switchLogin() {

    }

    /**
     * Returning false reports that logout is not supported, and logout below is empty.
     */
    public boolean isSupportLogout() {
        return false;
    }

    /** SDK弹出界面供用户注销用户。 */
    public void logout() {

    }

    /** CP上报角色信息，以便SDK上报服务器 */
    public void submitExtraData(UserExtraData data) {

    }

    /** SDK弹出界面供用户实名注册 */
    public void realNameRegister() {

    }

    /** 查询防沉迷信息 */
    public void queryAntiAddiction() {

    }

    /** 弹窗退出游戏 */
    public void exit(ExitIAPListener exitIAPListener) {
        // With no channel exit screen, the listener's showExit runs at once.
        exitIAPListener.showExit();
    }

    /** SDK弹出界面供用户到游戏的更多界面 */
    public void moreGame() {

    }

    /** 获取SDK中的音乐播放的开关，默认 true */
    public boolean isMusicEnabled() {
        // Music stays enabled unless a subclass returns false.
        return true;
    }

    /** 进入关卡调用 */
    public void toLevel(int levelId, String levelName) {

    }

    /** 切到商店页调用 商店页可能不包括充值界面 */
    public void toStore() {

    }

    /** 退出商店页调用 */
    public void exitStore() {

    }

    /** 主动打开设置界面 */
    public void toSetting() {

    }

    /**
     * 退出关卡调用
     */
    public void exitLevel(int levelId, String result, boolean isFinish) {

    }

    /** CP通过此接口调用SDK的相关功能，CP需自行做解析处理 */
    public void asyncAction(String jsonString, int requestCode) {

    }

    /** 主动打开主界面 */
    public void toMainView() {

    }

    /** 退出主页调用 */
    public void exitMainView() {

    }

    /** 进入结算界面调用 */
    public void toSettlement() {

    }

    /** 退出结算界面调用 */
    public void exitSettlement() {

    }

    /**
     * 打开用户中心操作界面
     * 
     * @return 是否已打开
     * 
     */
    public boolean showAccountCenter() {
        // Returning false reports that no account center was opened, which matches
        // isSupportAccountCenter returning false.
        return false;
    }

    /** 渠道是否支持用户中心 */
    public boolean isSupportAccountCenter() {
        return false;
    }

    /**
     * Real-name auth is not supported by default, and realNameAuth does nothing.
     */
    public boolean supportRealNameAuth() {
        return false;
    }

    /** 主动调用渠道渠道实名认证 */
    public void realNameAuth(Activity mainActivity) {

    }

    @Override
    public void showAccountCenterByRoute(Activity mainActivity, String url) {

    }

    /**
     * 渠道实名认证，不弹提示框
     */
    public void realNameAuthWithoutTipDialog(Activity mainActivity, int user_auth_control, String tipContent, BindIdCardDialogCloseListener callback) {

    }
}
