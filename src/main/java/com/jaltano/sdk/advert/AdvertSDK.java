package com.jaltano.sdk.advert;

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

/**
 * Starts the Toutiao and Xiaomi reporters (bn.advert.AdvertSDK, switched by the manifest) and each
 * media reporter whose config the app ships (GDT, Kuaishou, UC, Baidu), as BnSdkStateManager's
 * flags say, and hands them each purchase.
 */
public class AdvertSDK {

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

    public void buy(AdvertEntity entity) {
        bnAdvert.buy(entity);
        AdvertEntity.Buy buy = entity.buy;
        if (state().getGdt()) GdtLogSDK.getInstance().buy(buy.isSuccess, buy.amount, buy.bn_order_id);
        if (state().getKs()) KsLogSDK.getInstance().onPay(buy.isSuccess, buy.amount, buy.bn_order_id);
        if (state().getUc()) UcLogSDK.getInstance().buy(buy.isSuccess, buy.amount, buy.productName, buy.productID, buy.bn_order_id);
        if (state().getBd()) BaiduLogSDK.getInstance().buy(buy.isSuccess, buy.amount, buy.bn_order_id);
    }
}
