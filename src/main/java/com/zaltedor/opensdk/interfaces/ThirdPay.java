/*
 * Base for third-party payment: subclasses must implement the callback-taking pay, while the
 * coupon and plain IPay overloads do nothing unless overridden.
 */
package com.zaltedor.opensdk.interfaces;

import com.zaltedor.opensdk.IPay;
import com.zaltedor.opensdk.PayParams;

/**
 <ul> ThirdPay 第三方支付接口
 <li> pay(PayParams params) : 支付
 <ul>
 */


public abstract class ThirdPay implements IPay {
    public abstract void pay(PayParams params, Callback callback);

    /**
     * The coupon overload does not delegate to the two-argument pay.
     */
    public void pay(PayParams params, String couponId, Callback callback) {

    }

    @Override
    public void pay(PayParams params) {

    }

    /**
     * 第三方支付回调接口
     */
    public interface Callback {
        /**
         * 支付成功
         */
        void onPaySuccess();

        /**
         * 支付失败
         */
        void onPayFailed();
    }
}
