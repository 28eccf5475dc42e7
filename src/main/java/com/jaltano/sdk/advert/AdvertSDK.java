package com.jaltano.sdk.advert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaltano.sdk.advert.baidu.BaiduLogSDK;
import com.jaltano.sdk.advert.buy.model.MediaOrderInfoModel;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.advert.gdt.GdtLogSDK;
import com.jaltano.sdk.advert.ks.KsLogSDK;
import com.jaltano.sdk.advert.uc.UcLogSDK;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.BnFileUtils;
import com.jaltano.sdk.utils.BnSdkStateManager;

import java.util.HashMap;

/**
 * Hands each ad event to the Toutiao and Xiaomi reporters (bn.advert.AdvertSDK, switched by the
 * manifest) and to each media reporter whose config the app ships (GDT, Kuaishou, UC, Baidu), as
 * BnSdkStateManager's flags say.
 */
public class AdvertSDK implements BnAdvertSDK {

    private static final AdvertSDK instance = new AdvertSDK();
    private final BnAdvertSDK bnAdvert = new com.jaltano.bn.advert.AdvertSDK();

    public static AdvertSDK getInstance() {
        return instance;
    }

    private static BnSdkStateManager state() {
        return BnSdkStateManager.getInstance();
    }

    private static boolean hasConfig(Context context, String metaInfName, String assetPath) {
        return !TextUtils.isEmpty(BnFileUtils.getMetaInfFile(context, metaInfName))
                || !TextUtils.isEmpty(AssetsUtils.getFile(context, assetPath));
    }

    /**
     * Runs in SdkManager.create before the channel is read, which the flags set here prefix.
     */
    @Override
    public void create(Context context) {
        state().setGdt(hasConfig(context, "gdt_sdk_config.json", "yhsdk/config/gdt_sdk_config.json"));
        state().setKs(hasConfig(context, "ks_sdk_config.json", "bnsdk/config/ks_sdk_config.json"));
        state().setUc(hasConfig(context, "uc_sdk_config.json", "bnsdk/config/uc_sdk_config.json"));
        state().setBd(hasConfig(context, "bd_sdk_config.json", "bnsdk/config/bd_sdk_config.json"));
        bnAdvert.create(context);
        MediaOrderInfoModel.getInstance().init(context);
    }

    /**
     * Starts the reporters that are on, then the check of stored media orders.
     */
    @Override
    public void init(Context context) {
        bnAdvert.init(context);
        if (state().getGdt()) GdtLogSDK.getInstance().init(context);
        if (state().getKs()) KsLogSDK.getInstance().init(context);
        if (state().getUc()) UcLogSDK.getInstance().init(context.getApplicationContext());
        if (state().getBd()) BaiduLogSDK.getInstance().init(context);
        MediaOrderInfoModel.getInstance().startCheckOrder();
    }

    /**
     * The first media SDK that is on, by the names of the channel prefixes; "" for none.
     */
    public String getMediaType() {
        if (state().getTouTiao()) return "tt";
        if (state().getGdt()) return "gdt";
        if (state().getKs()) return "ks";
        if (state().getUc()) return "uc";
        if (state().getBd()) return "bd";
        return "";
    }

    /**
     * True when the server reports this media's purchases (Toutiao in API mode without client
     * report), so no order is kept for the check.
     */
    public boolean isBuyApi(String mediaType) {
        return "tt".equals(mediaType) && state().isTouTiaoApi()
                && !"1".equals(BnSdkData.getInstance().getInitData().tt_report);
    }

    @Override
    public void startGame(Context context) {
        bnAdvert.startGame(context);
        if (state().getKs()) KsLogSDK.getInstance().startGame(context);
        if (state().getUc()) UcLogSDK.getInstance().onLaunchApp();
    }

    @Override
    public void onCreate(Activity activity) {
        bnAdvert.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        bnAdvert.onStart(activity);
    }

    /** The login. */
    @Override
    public void setUid(AdvertEntity entity) {
        bnAdvert.setUid(entity);
        if (state().getGdt()) {
            GdtLogSDK.getInstance().setUid(entity);
            GdtLogSDK.getInstance().login();
        }
        if (state().getBd()) BaiduLogSDK.getInstance().login();
    }

    @Override
    public void loginStart(Activity activity) {
        bnAdvert.loginStart(activity);
    }

    @Override
    public void loginFinish(Activity activity, int timeout_last) {
        bnAdvert.loginFinish(activity, timeout_last);
    }

    @Override
    public void signUp(AdvertEntity entity) {
        bnAdvert.signUp(entity);
        boolean isSuccess = entity.register.isSuccess;
        if (state().getGdt()) GdtLogSDK.getInstance().signUp(false, isSuccess);
        if (state().getKs()) KsLogSDK.getInstance().onRegister(isSuccess);
        if (state().getUc()) UcLogSDK.getInstance().signUp(isSuccess);
        if (state().getBd()) BaiduLogSDK.getInstance().signUp(isSuccess);
    }

    @Override
    public void logout() {
        bnAdvert.logout();
    }

    @Override
    public void buyStart(Activity activity) {
        bnAdvert.buyStart(activity);
    }

    @Override
    public void buy(AdvertEntity entity) {
        bnAdvert.buy(entity);
        AdvertEntity.Buy buy = entity.buy;
        if (state().getGdt()) GdtLogSDK.getInstance().buy(buy.isSuccess, buy.amount, buy.bn_order_id);
        if (state().getKs()) KsLogSDK.getInstance().onPay(buy.isSuccess, buy.amount, buy.bn_order_id);
        if (state().getUc()) UcLogSDK.getInstance().buy(buy.isSuccess, buy.amount, buy.productName, buy.productID, buy.bn_order_id);
        if (state().getBd()) BaiduLogSDK.getInstance().buy(buy.isSuccess, buy.amount, buy.bn_order_id);
    }

    @Override
    public void buyFinish(Activity activity) {
        bnAdvert.buyFinish(activity);
    }

    @Override
    public void exitGame(Activity activity) {
        bnAdvert.exitGame(activity);
        if (state().getUc()) UcLogSDK.getInstance().exitGame(activity);
    }

    @Override
    public void openExitView(Activity activity, int view_last) {
        bnAdvert.openExitView(activity, view_last);
    }

    @Override
    public void enterHome(Activity activity) {
        bnAdvert.enterHome(activity);
    }

    @Override
    public void createRole(HashMap<String, Object> roleData) {
        bnAdvert.createRole(roleData);
        if (state().getGdt()) GdtLogSDK.getInstance().createRole(roleData);
        if (state().getKs()) KsLogSDK.getInstance().onGameCreateRole(roleData);
        if (state().getUc()) UcLogSDK.getInstance().createRole();
        if (state().getBd()) BaiduLogSDK.getInstance().createRole();
    }

    @Override
    public void updateRole(HashMap<String, Object> roleData) {
        bnAdvert.updateRole(roleData);
        if (state().getGdt()) GdtLogSDK.getInstance().updateRole(roleData);
        if (state().getKs()) KsLogSDK.getInstance().onGameUpgradeRole(roleData);
        if (state().getUc()) UcLogSDK.getInstance().updateRole(roleData);
        if (state().getBd()) BaiduLogSDK.getInstance().updateRole();
    }

    @Override
    public void onResume(Activity activity) {
        bnAdvert.onResume(activity);
        if (state().getGdt()) GdtLogSDK.getInstance().onResume(activity);
        if (state().getKs()) KsLogSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        bnAdvert.onPause(activity);
        if (state().getKs()) KsLogSDK.getInstance().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        bnAdvert.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (state().getBd()) BaiduLogSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop(Activity activity) {
        bnAdvert.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        bnAdvert.onDestroy(activity);
    }
}
