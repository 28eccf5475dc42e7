/*
 * Holds three identifier strings and an optional callback for subclasses that override init, fill
 * the strings through the setters and report a result code through callback.
 */
package com.jaltano.sdk.utils.oaid;

import android.content.Context;
import android.text.TextUtils;

import prj.iyinghun.platform.sdk.iapi.ICallback;

public class MiitApi {
    public class Type {
        public static final int SUCCESS = 0;
        public static final int FAIL = -1;
    }

    public ICallback mCallback = null;

    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    /**
     * TextUtils.isEmpty is true for null as well as zero length, so each getter returns "" rather
     * than null even after a setter stored null.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            return "";
        } else {
            return oaid;
        }
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            return "";
        } else {
            return vaid;
        }
    }

    public String getAaid() {
        if (TextUtils.isEmpty(aaid)) {
            return "";
        } else {
            return aaid;
        }
    }

    public void init(Context context, ICallback mCallback) {

    }

    /**
     * With no callback set the code is dropped; otherwise it goes out with a null second argument.
     */
    public void callback(int code) {
        if (mCallback != null) {
            mCallback.onFinished(code, null);
        }
    }
}
