package com.jaltano.bn.bnwxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Does the work of the WeChat entry activity: hands the intent WeChat started it with to WeChat's
 * SDK, which calls the activity back with onReq or onResp, and ends the activity once that is done.
 * The WeChat app id is the manifest meta-data WX_APPID.
 */
public class BnWXEntryActivity {

    private static final String TAG = "BnWXEntryActivity";
    public static final String WX_APPID = "WX_APPID";

    private static BnWXEntryActivity instance;

    private Activity activity;
    private IWXAPI api;

    /** The entry activity calls this on each callback, so the instance follows the newest one. */
    public static BnWXEntryActivity getInstance(Activity activity) {
        if (instance == null) {
            instance = new BnWXEntryActivity();
        }
        instance.activity = activity;
        return instance;
    }

    public void onCreate(boolean checkSignature) {
        String appId = null;
        try {
            appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(WX_APPID);
        } catch (Exception e) {
            Log.e(TAG, "no " + WX_APPID + " meta-data: " + e);
        }
        api = WXAPIFactory.createWXAPI(activity, appId, checkSignature);
        handle(activity.getIntent());
    }

    public void onNewIntent(Intent intent) {
        activity.setIntent(intent);
        handle(intent);
    }

    /** An intent that is not from WeChat has nothing to wait for, so the activity ends at once. */
    private void handle(Intent intent) {
        if (!api.handleIntent(intent, (IWXAPIEventHandler) activity)) {
            Log.i(TAG, "intent not from WeChat");
            activity.finish();
        }
    }

    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq type=" + baseReq.getType());
        activity.finish();
    }

    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp type=" + baseResp.getType() + " errCode=" + baseResp.errCode + " errStr=" + baseResp.errStr);
        activity.finish();
    }
}
