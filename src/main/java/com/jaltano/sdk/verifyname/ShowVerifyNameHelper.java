/*
 * Decides whether the verify-name dialog should start for the current account: an account with
 * both real_id and real_name set is skipped, and a dialog already in progress blocks a second one,
 * after which the parameters for the dialog are filled in.
 */
package com.jaltano.sdk.verifyname;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltano.bn.verifyname.z;
import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;

public class ShowVerifyNameHelper {

    // 1 while the verify-name dialog is being shown
    private volatile int isShowing = 0;

    private static volatile ShowVerifyNameHelper instance;

    private static ShowVerifyNameHelper getInstance() {

        if (instance == null) {

            synchronized (ShowVerifyNameHelper.class) {

                if (instance == null) {
                    instance = new ShowVerifyNameHelper();
                }

            }

        }

        return instance;

    }

    private static void showLog(String log) {
        BnLog.easyLog("BnShowVerifyNameHelper", log);
    }

    /**
     * synchronized makes reading isShowing and setting it to 1 one step per instance, so two
     * concurrent calls cannot both get past the check; a null callback returns before any state is
     * read.
     */
    private synchronized void showVerifyName(Activity mActivity, z.a_2 mVerifyNameCheckMessageCallback) {

        if (mVerifyNameCheckMessageCallback == null) {
            return;
        }

        boolean isVName = false;

        AccountInfoEntity accountInfoEntity = BnSdkData.getInstance().getAccountInfo();

        // If reading the account throws, isVName stays false and the call goes on as for an
        // unverified user.
        try {
            if (accountInfoEntity != null
                    && !TextUtils.isEmpty(accountInfoEntity.real_id)
                    && !TextUtils.isEmpty(accountInfoEntity.real_name)) {
                isVName = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (isVName) {
            showLog("show verifyname finish , the user vname already");
            return;
        }

        if (isShowing == 1) {
            showLog("show verifyname now, can not repeat");
            return;
        }

        isShowing = 1;

        com.jaltano.bn.verifyname.entity.b vnParams = new com.jaltano.bn.verifyname.entity.b();
        vnParams.g = 1;
        vnParams.d = "\u4e0b\u6b21\u518d\u8bf4";
        vnParams.h = mActivity;

    }

}
