/*
 * Keeps unconfirmed orders in the local order table and polls the server until each one is paid or
 * has used up its checks. saveOrderInfo inserts an order with retry count 0. startCheckOrder then
 * schedules two independent loops on Handlers: a short one for orders checked fewer than sRetryNum
 * times and a long one for the rest. Each loop loads its rows, then requestCheckOrder posts them
 * to CHECK_ORDER one at a time, each callback moving on to the next, and reschedules the loop when
 * the list runs out. A paid order is handed to AdvertSDK.buy, while an unpaid one has its count
 * raised or its row deleted. closeCheckOrder clears the run flags that requestCheckOrder tests on
 * every step.
 */
package com.jaltano.sdk.advert.buy.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jaltano.sdk.advert.AdvertSDK;
import com.jaltano.sdk.advert.buy.db.MediaOrderPersonService;
import com.jaltano.sdk.advert.entity.AdvertEntity;
import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.BnSdkData;
import com.jaltano.sdk.model.a_2;
import com.jaltano.sdk.network.BnHttpHelper;
import com.jaltano.sdk.network.HttpCallBack;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.BnSdkStateManager;
import com.jaltano.sdk.utils.SdkManager;
import com.jaltano.sdk.utils.TimeUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MediaOrderInfoModel {

    private final String TAG = "MediaOrderInfoModel";
    public static final MediaOrderInfoModel instance = new MediaOrderInfoModel();
    private Handler sHandler, lHandler;
    private Runnable sRunnable, lRunnable;
    private MediaOrderPersonService orderPersonService;
    //start检查时间
    private long startTime = 15_000, sCheckTime = 120_000, lCheckTime = 900_000;
    //short间隔重试次数
    private int sRetryNum = 5, lRetryNum = 3;
    /**
     * True while a loop is working through a list; requestCheckOrder stops a loop whose flag is
     * false, which is how closeCheckOrder halts HTTP callbacks already in flight that
     * removeCallbacks cannot reach.
     */
    private boolean isSRun = false, isLRun = false;

    public MediaOrderInfoModel() {
    }

    public static MediaOrderInfoModel getInstance() {
        return instance;
    }

    /**
     * Must run before save, delete, update or get; until then orderPersonService is null and those
     * calls only log.
     */
    public void init(Context context) {
        orderPersonService = new MediaOrderPersonService(context);
    }

    public void startCheckOrder() {
        // Cancelling first means repeated calls leave one pending runnable per loop rather than
        // stacking them.
        closeCheckOrder();
        if (TextUtils.isEmpty(AdvertSDK.getInstance().getMediaType())) {
            BnLog.easyLog(TAG, "startCheckOrder fail, no mediaSDK");
            return;
        }
        //短间隔的重试
        startSTime(startTime);
        //长间隔的重试
        startLTime(lCheckTime);
    }

    //短间隔的重试
    public void startSTime(final long time) {
        // With no rows the flag drops and nothing is rescheduled, so this loop stays idle until
        // startCheckOrder or startSTime is called again.
        sRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    BnLog.easyLog(TAG, "start requestCheckOrder, type : " + Type.S_RETRY);
                    List<JSONObject> orderList = getOrderInfo("<", sRetryNum);
                    if (orderList == null || orderList.size() == 0) {
                        isSRun = false;
                        BnLog.easyLog(TAG, "end requestCheckOrder, dbdata orderList = 0, type : " + Type.S_RETRY);
                    } else {
                        isSRun = true;
                        requestCheckOrder(orderList, Type.S_RETRY);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        // A no-argument Handler binds to the calling thread's Looper, so the runnable and all it
        // starts run on that thread; on a thread without a Looper this constructor throws.
        sHandler = new Handler();
        sHandler.postDelayed(sRunnable, time);
    }

    //长间隔的重试
    public void startLTime(final long time) {
        lRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    BnLog.easyLog(TAG, "start requestCheckOrder, type : " + Type.L_RETRY);
                    // ">=" sRetryNum takes the orders the short loop has passed on, number 5 and
                    // above here.
                    List<JSONObject> orderList = getOrderInfo(">=", sRetryNum);
                    if (orderList == null || orderList.size() == 0) {
                        isLRun = false;
                        BnLog.easyLog(TAG, "end requestCheckOrder, dbdata orderList = 0, type : " + Type.L_RETRY);
                    } else {
                        isLRun = true;
                        requestCheckOrder(orderList, Type.L_RETRY);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        lHandler = new Handler();
        lHandler.postDelayed(lRunnable, time);
    }

    //停止检查订单
    public void closeCheckOrder() {
        BnLog.easyLog(TAG, "close checkOrder");
        isSRun = false;
        isLRun = false;
        if (sHandler != null && sRunnable != null) {
            sHandler.removeCallbacks(sRunnable);
            sHandler = null;
            sRunnable = null;
        }
        if (lHandler != null && lRunnable != null) {
            lHandler.removeCallbacks(lRunnable);
            lHandler = null;
            lRunnable = null;
        }
    }

    public void requestCheckOrder(final List<JSONObject> order_list, final String type) {
        try {
            // Checked before anything else, including the empty-list case, so a closed loop
            // neither checks further orders nor reschedules itself.
            if (Type.S_RETRY.equals(type) && !isSRun) {
                BnLog.easyLog(TAG, "close checkOrder, end requestCheckOrder, type : " + type);
                return;
            }
            if (Type.L_RETRY.equals(type) && !isLRun) {
                BnLog.easyLog(TAG, "close checkOrder, end requestCheckOrder, type : " + type);
                return;
            }
            if (order_list == null || order_list.size() <= 0) {
                BnLog.easyLog(TAG, "end requestCheckOrder order_list size = 0, wait next time, type : " + type);
                if (Type.S_RETRY.equals(type)) {
                    // List exhausted: the loop waits sCheckTime (short) or lCheckTime (long) and
                    // then reloads its rows from the database.
                    startSTime(sCheckTime);
                } else if (Type.L_RETRY.equals(type)) {
                    startLTime(lCheckTime);
                }
                return;
            }
            // Only the head of the list is handled per call; each callback removes it and
            // recurses, so orders are checked one after another, not in parallel.
            final int num = order_list.get(0).optInt("number");
            final String bn_order_id = order_list.get(0).optString("bn_order_id");
            // For rows saved by saveOrderInfo, order_info is the JSON text of the caller's map, so
            // product_name, product_id and amount come from the keys that caller supplied.
            final JSONObject order_info = new JSONObject(order_list.get(0).optString("order_info"));
            BnLog.easyLog(TAG, "requestCheckOrder, media_type : " + order_list.get(0).optString("media_type") + " , bn_order_id : " + bn_order_id + " , amount : " + order_info.optInt("amount") + " , num : " + num);
            BnHttpHelper helper = new BnHttpHelper.Builder().build();
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_sn", bn_order_id);
            map.put("app_id", SdkManager.getInstance().getSdkInfo().appId);
            map.put("channel", SdkManager.getInstance().getSdkInfo().xmlChannel);
            // sign is put last, so getSign receives a map holding only order_sn, app_id and
            // channel.
            map.put("sign", a_2.getSign(map));
            helper.doPost(BnConstant.CHECK_ORDER, map, new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object data, int errorCode, String message) {
                    try {
                        // The head is removed before the response is parsed, so an unreadable
                        // response cannot make the same order repeat in this pass.
                        order_list.remove(0);
                        JSONObject json = new JSONObject(data.toString());
                        //status为1表示支付成功
                        int status = json.optInt("status");
                        // status 1 means paid; the entity carries bn_order_id and isSdkReport, and
                        // this method leaves the row in the table.
                        if (status == 1) {
                            AdvertEntity entity = new AdvertEntity();
                            AdvertEntity.Buy buy = new AdvertEntity.Buy();
                            buy.productName = order_info.optString("product_name");
                            buy.productID = order_info.optString("product_id");
                            //平台
                            buy.buyPlatform = "默认";
                            //是否成功支付
                            buy.isSuccess = true;
                            buy.amount = order_info.optInt("amount");
                            buy.bn_order_id = bn_order_id;
                            buy.isSdkReport = true;
                            entity.buy = buy;
                            AdvertSDK.getInstance().buy(entity);
                        } else {
                            // Worked example with sRetryNum 5 and lRetryNum 3: an order at number
                            // 4 becomes 5 and moves to the long loop; one at number 7 gives 7 + 1
                            // >= 8 and is deleted.
                            int retryNum = sRetryNum + lRetryNum;
                            if (num + 1 >= retryNum) {
                                BnLog.easyLog(TAG, "requestCheckOrder num >= " + retryNum + ", delOrderInfo");
                                delOrderInfo(bn_order_id);
                            } else {
                                updateOrderInfo(bn_order_id, num + 1);
                            }
                        }
                        //检测下一个订单
                        requestCheckOrder(order_list, type);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // An unreadable answer moves on like a failed request.
                        requestCheckOrder(order_list, type);
                    }
                }

                @Override
                public void onError(Object data, int errorCode, String message) {
                    super.onError(data, errorCode, message);
                    BnLog.easyLog(TAG, "requestCheckOrder fail");
                    // A failed request drops the order from this pass without raising its count,
                    // so network errors use up none of its checks.
                    order_list.remove(0);
                    //检测下一个订单
                    requestCheckOrder(order_list, type);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //存储
    public void saveOrderInfo(String order_id, HashMap<String, String> map) {
        try {
            if (orderPersonService == null) {
                BnLog.easyLog(TAG, "saveOrderInfo fail, no init");
                return;
            }
            String mediaType = AdvertSDK.getInstance().getMediaType();
            if (TextUtils.isEmpty(mediaType)) {
                BnLog.easyLog(TAG, "saveOrderInfo fail, no mediaSDK");
                return;
            }
            if (AdvertSDK.getInstance().isBuyApi(mediaType)) {
                BnLog.easyLog(TAG, "saveOrderInfo fail, mediaSDK buy api report");
                return;
            }
            if (TextUtils.isEmpty(order_id)) {
                BnLog.easyLog(TAG, "saveOrderInfo fail, bn_order_id null");
                return;
            }
            long time = TimeUtil.unixTime();
            JSONObject json = new JSONObject(map);
            // The id is URL-decoded before it is stored and set in BnSdkStateManager, so "a%20b"
            // is kept as "a b" and later lookups must use the decoded form.
            order_id = URLDecoder.decode(order_id, "UTF-8");
            BnSdkStateManager.getInstance().setBn_order_id(order_id);
            String user_id = BnSdkData.getInstance().getChannelLoginEntity().getUid();
            // A new row starts at number 0, so the short loop picks it up first.
            orderPersonService.insert(0, user_id, order_id, json.toString(), mediaType, time);
            BnLog.easyLog(TAG, "saveOrderInfo success, mediaType : " + mediaType + " , order_id : " + order_id + " , order_json : " + json.toString());
        } catch (Throwable e) {
            BnLog.easyErrorLog(TAG, "saveOrderInfo fail");
            e.printStackTrace();
        }
    }

    //删除
    public void delOrderInfo(String order_id) {
        try {
            if (orderPersonService == null) {
                BnLog.easyLog(TAG, "delOrderInfo fail, no init");
                return;
            }
            if (TextUtils.isEmpty(order_id)) {
                BnLog.easyLog(TAG, "delOrderInfo fail, bn_order_id null");
                return;
            }
            orderPersonService.delete(order_id);
            // Clears the id kept in BnSdkStateManager on every delete that gets this far,
            // whichever order was removed.
            BnSdkStateManager.getInstance().setBn_order_id("");
            BnLog.easyLog(TAG, "delOrderInfo success, order_id : " + order_id);
        } catch (Throwable e) {
            BnLog.easyErrorLog(TAG, "delOrderInfo fail");
            e.printStackTrace();
        }
    }

    //更新
    public void updateOrderInfo(String order_id, int num) {
        try {
            if (orderPersonService == null) {
                BnLog.easyLog(TAG, "updateOrderInfo fail, no init");
                return;
            }
            if (TextUtils.isEmpty(order_id)) {
                BnLog.easyLog(TAG, "updateOrderInfo fail, bn_order_id null");
                return;
            }
            // The count is written as a string; getMedaiOrderInfo reads it back as text for optInt
            // to convert.
            orderPersonService.update("number", String.valueOf(num), "bn_order_id", order_id);
            BnLog.easyLog(TAG, "updateOrderInfo success, order_id : " + order_id + " , num : " + num);
        } catch (Throwable e) {
            BnLog.easyErrorLog(TAG, "updateOrderInfo fail");
            e.printStackTrace();
        }
    }

    /**
     * type and limit go straight to getMedaiOrderInfo as the comparison on number; on any failure
     * an empty list comes back, not null.
     */
    public List<JSONObject> getOrderInfo(String type, int limit) {
        List<JSONObject> orderInfo_list = new ArrayList<>();
        try {
            if (orderPersonService == null) {
                BnLog.easyLog(TAG, "getOrderInfo fail, no init");
                return orderInfo_list;
            }
            String mediaType = AdvertSDK.getInstance().getMediaType();
            if (TextUtils.isEmpty(mediaType)) {
                BnLog.easyLog(TAG, "getOrderInfo fail, no mediaSDK");
                return orderInfo_list;
            }
            orderInfo_list = orderPersonService.getMedaiOrderInfo(mediaType, type, limit);
            BnLog.easyLog(TAG, "getOrderInfo success. mediaType : " + mediaType);
        } catch (Throwable e) {
            BnLog.easyErrorLog(TAG, "getOrderInfo fail");
            e.printStackTrace();
        }
        return orderInfo_list;
    }

    /**
     * Tags that tell requestCheckOrder which loop a list belongs to, and so which run flag and
     * wait interval apply.
     */
    class Type {
        //短间隔
        public static final String S_RETRY = "sRetry";
        //长间隔
        public static final String L_RETRY = "lRetry";

        private Type() {
        }
    }

}
