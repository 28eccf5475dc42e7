/*
 * A lazily created singleton that gets device identifiers from a bundled library in two steps,
 * JLibrary.InitEntry and then a reflective call to the static InitSdk with this object as
 * listener, reporting FAIL if either throws and SUCCESS once InitSdk returns. Identifiers come
 * back through OnSupport and are kept in the inherited fields.
 */
package com.jaltano.sdk.utils.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.reflect.Method;

import prj.iyinghun.platform.sdk.iapi.ICallback;

public class MiitUtilsV1013 extends MiitApi implements IIdentifierListener {

    private int code;

    private static volatile MiitUtilsV1013 instance;

    public static MiitUtilsV1013 getInstance() {

        if (instance == null) {
            synchronized (MiitUtilsV1013.class) {
                if (instance == null) {
                    instance = new MiitUtilsV1013();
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
            showLog("init MiitUtils start, version : v1.0.13");

            this.mCallback = mCallback;

            // Must come before InitSdk. A throw here skips getData, and the catch reports FAIL.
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
            // The listener type passed to getMethod is com.bun.supplier.IIdentifierListener, the
            // one this class implements; if InitSdk declares another type the lookup throws and
            // getData reports FAIL.
            Method initSdkMethod = mdidSdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class);
            // Unboxing the result throws if InitSdk returns null, which also ends in FAIL;
            // otherwise the code is only logged.
            code = (Integer) initSdkMethod.invoke(null, context, false, this);
            showLog("get data result is " + code);

            showLog("init MiitUtils Success, version : v1.0.13");

            callback(MiitApi.Type.SUCCESS);
        } catch (Throwable e) {

            e.printStackTrace();

            showLog("init MiitUtils fail, version : v1.0.13");

            callback(MiitApi.Type.FAIL);
        }

    }

    /**
     * A null supplier or isSupport false returns early, leaving the getters at their prior values.
     */
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null || !isSupport) {
            return;
        }

        try {

            // If one supplier getter throws, the setters before it have already run, so the fields
            // can hold a mix of new and old values.
            setOaid(_supplier.getOAID());
            setVaid(_supplier.getVAID());
            setAaid(_supplier.getAAID());

            showLog("get data , OAID : " + getOaid() + " , VAID : " + getVaid() + " , AAID : " + getAaid());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
