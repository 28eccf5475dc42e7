/*
 * Activity that receives WeChat OpenSDK events and passes creation, new intents, requests and
 * responses to the handler returned by BnWXEntryActivity.getInstance(this), keeping no logic of
 * its own.
 */
package com.galrafen.bingniaozf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltano.bn.bnwxapi.BnWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable from the handler's setup is only printed, so the activity still finishes
        // creating; the other callbacks have no such guard and let exceptions propagate.
        try {
            BnWXEntryActivity.getInstance(this).onCreate(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarding lets the handler see intents delivered to an instance that is already
        // running.
        BnWXEntryActivity.getInstance(this).onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        BnWXEntryActivity.getInstance(this).onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        BnWXEntryActivity.getInstance(this).onResp(baseResp);
    }
}
