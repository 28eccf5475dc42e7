/*
 * Fans out the host SDK's lifecycle, account, purchase and role callbacks to two reporting
 * backends, AppLogSDK and XiaoMiAdSDK, each gated by its own boolean field. init must run first:
 * it reads the manifest switches through getIsTouTiaoSdk, getIsTouTiaoApi and getIsXiaoMiSdk,
 * which set those fields and initialise the enabled backends. Every later callback only checks the
 * fields, so before init they are all false and callbacks at most write a log line.
 * IS_TOU_TIAO_API only changes how buy decides whether the client itself reports a purchase
 * through AppLogSDK.
 */
package com.jaltano.bn.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.bn.advert.toutiao.AppLogSDK;
import com.jaltano.bn.advert.xiaomi.XiaoMiAdSDK;
import com.jaltano.sdk.advert.BnAdvertSDK;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.ManifestUtils;

import java.util.HashMap;

public class AdvertSDK implements BnAdvertSDK {

    /**
     * Set from the manifest by getIsTouTiaoSdk during init; gates each AppLogSDK call in this
     * class.
     */
    private boolean IS_TOU_TIAO_SDK = false;
    /**
     * Refreshed only when IS_TOU_TIAO_SDK came out true, and consulted only inside buy.
     */
    private boolean IS_TOU_TIAO_API = false;
    /**
     * Set from the manifest by getIsXiaoMiSdk during init; gates each XiaoMiAdSDK call in this
     * class.
     */
    private boolean IS_XIAO_MI_SDK = false;

    private void showLog(String content) {
        BnLog.easyLog("AdvertSDK", content);
    }

    @Override
    public void create(Context context) {

    }

    @Override
    public void init(Context context) {
        showLog("bn_advert init");
        // The API switch is read only after the AppLogSDK backend is enabled and initialised, so
        // with that backend off IS_TOU_TIAO_API keeps its false default.
        if (getIsTouTiaoSdk()) {
            AppLogSDK.getInstance().init(context);
            // The return value is ignored; the call matters for setting IS_TOU_TIAO_API and
            // pushing it to BnSdkStateManager.
            getIsTouTiaoApi();
        }

        if (getIsXiaoMiSdk()) {
            XiaoMiAdSDK.getInstance().init(context);
        }
    }

    @Override
    public void startGame(Context context) {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadOther("ACTIVE");
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void setUid(AdvertEntity entity) {
        showLog("bn_advert setUid");
        if (IS_TOU_TIAO_SDK) {
            // entity.login must be non-null whenever IS_TOU_TIAO_SDK is true, since its uid is
            // read here.
            AppLogSDK.getInstance().setUserID(entity.login.uid);
        }
        if (IS_XIAO_MI_SDK) {
            // XiaoMiAdSDK.login carries the event name, so setUid, signUp and logout all go
            // through it with LOGIN, REGISTER and LOGOUT; login and logout are always sent as
            // successful.
            XiaoMiAdSDK.getInstance().login("LOGIN", true);
        }
    }

    @Override
    public void loginStart(Activity activity) {
        showLog("bn_advert loginStart");
        if (IS_TOU_TIAO_SDK) {
            // loginStart and loginFinish pair AppLogSDK.stop with AppLogSDK.start around the login
            // flow, the same way buyStart and buyFinish do around a purchase.
            AppLogSDK.getInstance().stop(activity);
        }
    }

    @Override
    public void loginFinish(Activity activity, int timeout_last) {
        showLog("bn_advert loginFinish");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().start(activity);
        }
    }

    @Override
    public void signUp(AdvertEntity entity) {
        showLog("bn_advert signUp");
        if (IS_TOU_TIAO_SDK) {
            // entity.register must be non-null when either backend is on, as both branches read
            // from it.
            AppLogSDK.getInstance().signUp(entity.register.type, entity.register.isSuccess);
        }

        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().login("REGISTER", entity.register.isSuccess);
        }
    }

    @Override
    public void logout() {
        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().login("LOGOUT", true);
        }
    }

    @Override
    public void buyStart(Activity activity) {
        showLog("bn_advert buyStart");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().stop(activity);
        }
    }

    @Override
    public void buy(AdvertEntity entity) {
        showLog("bn_advert buy");
        if (IS_TOU_TIAO_SDK) {
            if (IS_TOU_TIAO_API) {
                showLog("AppLogSDK buy , isTouTiaoApi = true");
                // With API mode on, the client reports only if the init data's tt_report is
                // exactly "1" or the order sets isSdkReport; for example tt_report "0" with
                // isSdkReport false writes only the Api Report log line and AppLogSDK.buy is never
                // called.
                if ("1".equals(BnSdkData.getInstance().getInitData().tt_report) || entity.buy.isSdkReport) {
                    AppLogSDK.getInstance().buy(
                            entity.buy.productName,
                            entity.buy.productID,
                            entity.buy.buyPlatform,
                            entity.buy.isSuccess,
                            entity.buy.amount,
                            entity.buy.bn_order_id);
                } else {
                    showLog("AppLogSDK buy , Api Report");
                }
            } else {
                showLog("AppLogSDK buy , isTouTiaoApi = false");
                // Without API mode every purchase is handed to AppLogSDK.buy, which itself reports
                // only successful ones.
                AppLogSDK.getInstance().buy(
                        entity.buy.productName,
                        entity.buy.productID,
                        entity.buy.buyPlatform,
                        entity.buy.isSuccess,
                        entity.buy.amount,
                        entity.buy.bn_order_id);
            }
        }

        if (IS_XIAO_MI_SDK) {
            // XiaoMiAdSDK receives the raw amount, whereas AppLogSDK.buy divides it by 100 before
            // reporting.
            XiaoMiAdSDK.getInstance().uploadBuy("PURCHASE", entity.buy.amount, entity.buy.isSuccess);
        }
    }

    @Override
    public void buyFinish(Activity activity) {
        showLog("bn_advert buyFinish");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().start(activity);
        }
    }

    @Override
    public void exitGame(Activity activity) {
        showLog("bn_advert exitgame");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().exitGame(activity);
        }

        if (IS_XIAO_MI_SDK) {
            // exitGame and enterHome send the same CLOSE event to XiaoMiAdSDK.
            XiaoMiAdSDK.getInstance().uploadOther("CLOSE");
        }
    }

    @Override
    public void openExitView(Activity activity, int view_last) {
        showLog("bn_advert openExitView " + view_last);
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().openExitView(activity, view_last);
        }
    }

    @Override
    public void enterHome(Activity activity) {

        if (IS_XIAO_MI_SDK) {
            XiaoMiAdSDK.getInstance().uploadOther("CLOSE");
        }
    }

    @Override
    public void createRole(HashMap<String, Object> roleData) {
        if (IS_XIAO_MI_SDK) {
            // Role creation goes out as ROLECREATE to XiaoMiAdSDK and through
            // AppLogSDK.createRole, which reads the rid key from the same map.
            XiaoMiAdSDK.getInstance().uploadRole("ROLECREATE", roleData);
        }

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().createRole(roleData);
        }
    }

    @Override
    public void updateRole(HashMap<String, Object> roleData) {
        if (IS_XIAO_MI_SDK) {
            // Role updates go out as ROLEUPGRADE and through AppLogSDK.uploadRole, which reports
            // only when the map holds a numeric rl value.
            XiaoMiAdSDK.getInstance().uploadRole("ROLEUPGRADE", roleData);
        }

        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().uploadRole(roleData);
        }
    }

    @Override
    public void onResume(Activity activity) {
        showLog("bn_advert onResume");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        showLog("bn_advert onPause");
        if (IS_TOU_TIAO_SDK) {
            AppLogSDK.getInstance().onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


    /**
     * An empty or missing BN_IS_TOU_TIAO_SDK value enables the backend; any other text goes
     * through Boolean.parseBoolean, so only a case-insensitive "true" enables it and values such
     * as "1" or "yes" disable it. If ManifestUtils throws, the field keeps its previous value. The
     * result is also pushed to BnSdkStateManager.
     */
    public boolean getIsTouTiaoSdk() {
        try {
            String value = ManifestUtils.get("BN_IS_TOU_TIAO_SDK");
            if (TextUtils.isEmpty(value)) {
                IS_TOU_TIAO_SDK = true;
            } else {
                IS_TOU_TIAO_SDK = Boolean.parseBoolean(value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        showLog("bn_advert get show toutiao result:" + IS_TOU_TIAO_SDK);
        BnSdkStateManager.getInstance().setTouTiao(IS_TOU_TIAO_SDK);
        return IS_TOU_TIAO_SDK;
    }

    public boolean getIsTouTiaoApi() {
        // Reset first, so unlike the other two switches this one defaults to off: an empty value
        // or a failed read leaves it false.
        IS_TOU_TIAO_API = false;
        try {
            String value = ManifestUtils.get("BN_IS_TOU_TIAO_API");
            if (!TextUtils.isEmpty(value)) {
                IS_TOU_TIAO_API = Boolean.parseBoolean(value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        showLog("bn_advert get show toutiao_api result:" + IS_TOU_TIAO_API);
        BnSdkStateManager.getInstance().setTouTiaoApi(IS_TOU_TIAO_API);
        return IS_TOU_TIAO_API;
    }

    /**
     * Same defaulting as getIsTouTiaoSdk, empty means enabled and otherwise only "true" enables,
     * but read from IS_XIAO_MI_SDK and not pushed to BnSdkStateManager.
     */
    public boolean getIsXiaoMiSdk() {
        try {
            String value = ManifestUtils.get("IS_XIAO_MI_SDK");
            if (TextUtils.isEmpty(value)) {
                IS_XIAO_MI_SDK = true;
            } else {
                IS_XIAO_MI_SDK = Boolean.parseBoolean(value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        showLog("bn_advert get show toutiao result:" + IS_XIAO_MI_SDK);
        return IS_XIAO_MI_SDK;
    }
}
