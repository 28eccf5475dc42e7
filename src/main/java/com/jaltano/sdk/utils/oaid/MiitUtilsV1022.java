/*
 * A lazily created singleton that asks a bundled library for device identifiers: init stores the
 * callback and goes straight to getData, which reflectively calls the static InitSdk with this
 * object as listener and reports SUCCESS on return or FAIL on any throw. Identifiers come back
 * through OnSupport into the inherited fields.
 */
package com.jaltano.sdk.utils.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.reflect.Method;

import prj.iyinghun.platform.sdk.iapi.ICallback;

public class MiitUtilsV1022 extends MiitApi implements IIdentifierListener {

    private int code;

    private static volatile MiitUtilsV1022 instance;

    public static MiitUtilsV1022 getInstance() {

        if (instance == null) {
            synchronized (MiitUtilsV1022.class) {
                if (instance == null) {
                    instance = new MiitUtilsV1022();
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
            showLog("init MiitUtils start, version : v1.0.22");

            this.mCallback = mCallback;

            getData(context);
        } catch (Throwable e) {
            // This catch only logs and never calls callback; getData catches its own errors, so
            // the result is reported there.
            showLog("init MiitUtils error " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void getData(Context context) {
        try {
            Class<?> mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // The parameter types must match InitSdk exactly, including the
            // com.bun.miitmdid.interfaces listener type; a mismatch throws NoSuchMethodException
            // and reports FAIL.
            Method initSdkMethod = mdidSdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, IIdentifierListener.class);
            // The result is unboxed into code and only logged; SUCCESS depends on the call
            // returning, not on this value.
            code = (Integer) initSdkMethod.invoke(null, context, false, this);
            showLog("get data result is " + code);

            showLog("init MiitUtils Success, version : v1.0.22");

            callback(MiitApi.Type.SUCCESS);
        } catch (Throwable e) {

            e.printStackTrace();

            showLog("init MiitUtils fail, version : v1.0.22");

            callback(MiitApi.Type.FAIL);
        }

    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Nothing is stored when the supplier is null or support is false, so the getters keep
        // returning their previous values, "" at first.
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
