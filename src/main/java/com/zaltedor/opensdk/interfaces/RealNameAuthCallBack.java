package com.zaltedor.opensdk.interfaces;

/**
 * Single-method callback. agStatus reports whether the user meets the game's age requirement.
 */
public interface RealNameAuthCallBack {
    /**
     * 实名认证回调
     * @param agStatus 用户是否满足游戏年龄
     */
    void autoResult(int agStatus);

}
