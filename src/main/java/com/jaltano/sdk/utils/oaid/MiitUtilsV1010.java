/*
 * A lazily created singleton that reads device identifiers from a bundled library: init stores the
 * callback and runs JLibrary.InitEntry, then getData reflectively calls the library's static
 * InitSdk with this object as listener and reports SUCCESS or FAIL. The library hands identifiers
 * back through OnSupport, which stores them in the inherited fields.
 */
package com.jaltano.sdk.utils.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.supplier.IdSupplier;

import java.lang.reflect.Method;

import prj.iyinghun.platform.sdk.iapi.ICallback;

public class MiitUtilsV1010 extends MiitApi implements IIdentifierListener {

    private int code;

    private static volatile MiitUtilsV1010 instance;

    public static MiitUtilsV1010 getInstance() {

        if (instance == null) {
            synchronized (MiitUtilsV1010.class) {
                if (instance == null) {
                    instance = new MiitUtilsV1010();
                }
            }
        }

        return instance;

    }

    private void showLog(String logStr) {
        Log.v("BN_DEBUG", "[BnMiitHelper] " + logStr);
    }

    @Override
    public void init(Context context, ICallback mCallback) {

        try {
            showLog("init MiitUtils start, version : v1.0.10");

            this.mCallback = mCallback;

            // Runs before InitSdk. If this throws, getData is skipped and init's catch reports FAIL.
            JLibrary.InitEntry(context);

            getData(context);
        } catch (Throwable e) {
            showLog("init MiitUtils error " + e.getMessage());
            e.printStackTrace();
            callback(MiitApi.Type.FAIL);
        }
    }

    public void getData(Context context) {
        try {
            Class<?> mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // getMethod needs the exact parameter types; the listener type here is the imported
            // com.bun.miitmdid.core one, so an InitSdk declared with another type throws
            // NoSuchMethodException and ends in FAIL.
            Method initSdkMethod = mdidSdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class);
            // invoke takes null as receiver because InitSdk is static; a null result fails
            // unboxing and also ends in FAIL, and otherwise the code is only logged, not used to
            // pick SUCCESS or FAIL.
            code = (Integer) initSdkMethod.invoke(null, context, false, this);
            showLog("get data result is " + code);

            showLog("init MiitUtils Success, version : v1.0.10");

            callback(MiitApi.Type.SUCCESS);
        } catch (Throwable e) {

            e.printStackTrace();

            showLog("init MiitUtils fail, version : v1.0.10");

            callback(MiitApi.Type.FAIL);
        }

    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // An unsupported device or missing supplier returns without touching the fields, so the
        // getters keep their earlier values, "" at first.
        if (_supplier == null || !isSupport) {
            return;
        }

        try {

            setOaid(_supplier.getOAID());
            setVaid(_supplier.getVAID());
            setAaid(_supplier.getAAID());

            showLog("get data , OAID : " + getOaid() + " , VAID : " + getVaid() + " , AAID : " + getAaid());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
