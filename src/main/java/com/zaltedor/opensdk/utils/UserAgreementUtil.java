/*
 * Asks the server whether the user must accept terms, and shows a terms dialog that can only be
 * closed by accepting when the server's version is newer than the stored one. A failed reply
 * triggers one silent retry and then a reconnect prompt whose cancel ends the process. Every path
 * that lets the SDK continue ends in YXSDK.checkUserAgreementResult. The static retry counter is
 * shared by all calls and is reset on success or when the prompt appears.
 */
package com.zaltedor.opensdk.utils;

import android.content.Context;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.net.HttpAsyncTask;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;
import com.zaltedor.opensdk.widget.YTermsDialog;
import com.zaltedor.opensdk.widget.YXMyCommonDialog;

import org.json.JSONObject;

public class UserAgreementUtil {
    private static String TAG = UserAgreementUtil.class.getSimpleName();

    /**
     * Counts automatic retries since the last success or prompt; it is static, so overlapping
     * checks share it.
     */
    static int reSendAgreementTime = 0;

    //用户协议
    public static void checkUserAgreement(final Context context) {
        String url = YXSDK.getInstance().getOLHost() + "/z/s/2";
        RequestBean request = new RequestBean();
        request.addParam("a", YXSDK.getInstance().getSDKAppID());
        request.addParam("b", YXSDK.getInstance().getSubSDKAppId());
        request.addParam("d", YXSDK.getInstance().getCurrChannel());
        request.setApiUrl(url);
        HttpAsyncTask<JSONObject> task = new HttpAsyncTask<JSONObject>(context) {
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                // A missing reply, or one whose field "a" is absent or equal to -1, counts as a
                // network failure.
                if (result == null || result.optInt("a", -1) == -1) {
                    LogUtil.iT(TAG, "网络异常result:" + result);
                    // Example: the first failure sees 0, raises it to 1 and retries; a second
                    // failure sees 1, resets it to 0 and shows the prompt, so each round gets one
                    // silent retry.
                    if (reSendAgreementTime < 1) {
                        reSendAgreementTime++;
                        checkUserAgreement(context);
                    } else {
                        reSendAgreementTime = 0;
                        showTip(context);
                    }
                    return;
                }
                reSendAgreementTime = 0;
                int isNeedAgree = result.optInt("a", 0);
                int version = result.optInt("b");
                // Terms are shown only when the server requires agreement and its version is
                // greater than the stored one; for example, stored 3 and server 3 skips the dialog
                // and the SDK continues.
                if (isNeedAgree == 1 && ASPUtil.getTermsVersion(mContext) < version) {
                    terms(context, version);
                } else {
                    YXSDK.getInstance().checkUserAgreementResult();
                }
            }
        };
        task.execute(request);
    }

    /**
     * Confirm starts a fresh check with the counter already back at 0, giving another retry round;
     * cancel finishes the SDK activity and exits the process.
     */
    static void showTip(final Context context) {
        String content = "无法连接到服务器，请重新连接";
        CommonUtil.showTip(context, content, new YXMyCommonDialog.IMyDialogListener() {
            @Override
            public void clickConfrim() {
                checkUserAgreement(context);
            }

            @Override
            public void clickCancel() {
                YXSDK.getInstance().getContext().finish();
                //申请进程退出
                System.exit(0);
            }

        }, false);
    }

    /**
     * 条款设置
     * @param mActivity
     * @param termsVersion
     */
    static void terms(final Context mActivity, final int termsVersion) {
        final YTermsDialog termsDialog = new YTermsDialog(mActivity);
        termsDialog.show();
        // A nonzero stored version means an earlier version was accepted, so the dialog shows the
        // update tip.
        if (ASPUtil.getTermsVersion(mActivity) != 0) {
            termsDialog.setTip(mActivity.getString(UniR.getStringId(mActivity, "account_terms_tips_update")));
        }
        termsDialog.setTermsListener(new YTermsDialog.TermDialogListener() {
            @Override
            public void clickConfrim() {
                // Storing the version first makes later checks skip the dialog for this version.
                ASPUtil.setTermsVersion(mActivity, termsVersion);
                SubmitExtraDataUtil.submitOrSaveData(1121);
                YXSDK.getInstance().checkUserAgreementResult();
            }

            @Override
            public void clickCancel() {
                // Rejecting opens a second notice; both of its buttons report their own code and
                // reopen the terms dialog, so the SDK never continues without acceptance.
                SubmitExtraDataUtil.submitOrSaveData(1122);
                //拒绝接受协议
                final YXMyCommonDialog commonDialog = new YXMyCommonDialog(mActivity);
                commonDialog.show();
                commonDialog.setTitle(mActivity.getString(UniR.getStringId(mActivity, "yx_account_tips_title")));
                commonDialog.setContent(mActivity.getString(UniR.getStringId(mActivity, "yx_account_tips_content")));
                commonDialog.setListener(new YXMyCommonDialog.IMyDialogListener() {
                    @Override
                    public void clickConfrim() {
                        SubmitExtraDataUtil.submitOrSaveData(1123);
                        if (termsDialog != null) {
                            termsDialog.show();
                        }
                    }

                    @Override
                    public void clickCancel() {
                        SubmitExtraDataUtil.submitOrSaveData(1124);
                        //再次拒绝协议
                        if (termsDialog != null) {
                            termsDialog.show();
                        }
                    }
                });
            }
        });
    }

}
