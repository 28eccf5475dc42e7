package com.yx.sdk;

import android.app.Activity;

import com.zaltedor.opensdk.IPay;
import com.zaltedor.opensdk.PayParams;

/**
 * Thin pay adapter (plugin type 2). The pay goes to the shared BingNiaoOnlineSDK singleton, which
 * the user adapter has initialized, so this adapter does not initialize the SDK again.
 */
public class BingNiaoOnlinePay implements IPay {
    public BingNiaoOnlinePay(Activity context) {
    }

    @Override
    public void pay(PayParams params) {
        BingNiaoOnlineSDK.getInstance().pay(params);
    }
}
