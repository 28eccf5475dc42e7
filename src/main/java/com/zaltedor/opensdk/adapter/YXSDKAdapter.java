/*
 * Serves as the base for channel SDK adapters: the IYXSDK entry points are empty, while the shared
 * login and payment outcome paths live here. A subclass verifies its login through
 * loginToSDKServer, whose LoginHttpAsyncTask hands a LoginResult to YXSDK and then runs the
 * onLoginSuccess hooks. Orders are created by GetOrderHttpAsyncTask or
 * GetOrderHttpAsyncTaskWithMap, whose parsed replies go to the overridable parseOrderInfo or
 * parseOrderInfoRequestMap. CheckOrderThirPayHttpAsyncTask confirms a third-party payment, then
 * calls onPaySuccess or onPayFail. The inner tasks are non-static, so they can call these outer
 * methods, and outcomes reach the game through the YXSDK singleton.
 */
package com.zaltedor.opensdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.LoginResult;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.PayResult;
import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.database.YXEventTool.EventType;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.interfaces.IYXSDK;
import com.zaltedor.opensdk.interfaces.ThirdPay;
import com.zaltedor.opensdk.plugin.YXAppEvents;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.GameState;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.HttpAsyncTask;
import com.zaltedor.opensdk.utils.net.HttpAsyncTaskMapRequest;
import com.zaltedor.opensdk.utils.net.RequestParamUtil;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;
import com.zaltedor.opensdk.widget.YXMyCommonDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YXSDKAdapter implements IYXSDK {
    /**
     * The IYXSDK entry points below have empty bodies, so a subclass overrides only those its
     * channel supports and the rest do nothing.
     */
    @Override
    public void initSDK(Activity ctx, SDKParams sdkParams, JSONObject channelConfig) {

    }

    @Override
    public void login() {

    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    @Override
    public void pay(final PayParams request) {

    }


    @Override
    public void exit(ExitIAPListener listener) {

    }

    @Override
    public void moreGame() {

    }


    /**
     * 支付成功后的统一处理
     *
     * @param params
     */
    protected void onPaySuccess(final PayParams params) {
        // Every pay outcome handler in this class resets GameState.gameLastState to "play" before
        // reporting.
        GameState.gameLastState = "play";
        // An empty paySdk is treated as a channel payment. The value must be a decimal integer
        // string, because it is parsed for the event and again for the PayResult.
        if (TextUtils.isEmpty(params.getPaySdk())) {
            params.setPaySdk(Integer.toString(Constants.PAYTYPE_CHANNEL));
        }
        // Online games also record a pay-success event keyed by pay type and product, and forward
        // params to YXAppEvents. Offline games skip both but still receive the PayResult.
        if (YXSDK.getInstance().isOnlineGame()) {
            SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL_SUC,
                    Integer.valueOf(params.getPaySdk()), params.getProductId());
            YXAppEvents.getInstance().paySucess(params);
        }

        // 回调给游戏的支付结果
        final PayResult payResult = new PayResult();
        // PayResult copies product ID, price and name from params. For example, if paySdk was
        // empty, paySdkType becomes Constants.PAYTYPE_CHANNEL.
        payResult.setProductID(params.getProductId());
        payResult.setPaySdkType(Integer.parseInt(params.getPaySdk()));
        payResult.setPrice(params.getPrice());
        payResult.setProductName(params.getProductName());
        // The game callback is handed to YXSDK.runOnMainThread instead of being called on the
        // current thread. payResult is final so the anonymous Runnable can capture it.
        YXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YXSDK.getInstance().onPayResult(payResult);

            }
        });
    }

    /**
     * 支付失败的统一处理
     */
    protected void onPayFail(String msg) {
        GameState.gameLastState = "play";
        // Records a failure with code 403 and the channel pay type, then reports result 11 to the
        // game; 11 is the pay-failure code used throughout this class. YXAppEvents gets null,
        // since no PayParams are known here.
        SubmitExtraDataUtil.submitOrSaveData(null,
                403, Integer
                        .toString(Constants.PAYTYPE_CHANNEL), null, msg, null);
        YXSDK.getInstance().onResult(11, msg);
        YXAppEvents.getInstance().payFail(null);
    }

    /**
     * 带支付参数的支付失败处理
     */
    protected void onPayFail(PayParams data, String msg) {
        // Unlike onPayFail(String), this variant records no SubmitExtraDataUtil event and passes
        // the real params to YXAppEvents.
        YXSDK.getInstance().onResult(11, msg);
        GameState.gameLastState = "play";
        YXAppEvents.getInstance().payFail(data);
    }

    protected void onSDKPayFail(PayParams params, String errCode, String errMsg) {
        // The empty paySdk is defaulted on params, but only errMsg is passed on, so the report
        // that follows carries neither params nor errCode.
        if (TextUtils.isEmpty(params.getPaySdk())) {
            params.setPaySdk(Integer.toString(Constants.PAYTYPE_CHANNEL));
        }
        YXSDK.getInstance().isOnlineGame();
        onPayFail(errMsg);

    }


    public class GetOrderHttpAsyncTask extends HttpAsyncTask<JSONObject> {
        private String TAG = GetOrderHttpAsyncTask.class.getSimpleName();
        /**
         * Optional, set only by the three-argument constructor. When it is null, every failure
         * path reports to the game through onResult(11, ...) instead.
         */
        private ThirdPay.Callback thirdPayCallback;
        /**
         * Request parameters are read again while handling the reply: "e" as the pay type, "f" for
         * the 401 event and "g1" for callBackUrl.
         */
        RequestBean requestBean;

        public GetOrderHttpAsyncTask(Context context, RequestBean requestBean) {
            super(context, true, true);
            this.requestBean = requestBean;
        }

        public GetOrderHttpAsyncTask(Context context, RequestBean requestBean, ThirdPay.Callback thirdPayCallback) {
            super(context, true, true);
            this.requestBean = requestBean;
            this.thirdPayCallback = thirdPayCallback;
        }


        @Override
        protected void onCancelled(JSONObject result) {
            // A cancelled request is treated like a network failure. It gets the same
            // callback-or-result routing and a TYPE_PAY_OL_FAIL event with code "-1" and pay type
            // "e".
            super.onCancelled(result);
            if (thirdPayCallback != null) {
                LogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
                thirdPayCallback.onPayFailed();
            } else {
                YXSDK.getInstance().onResult(11, "网络异常");
            }
            SubmitExtraDataUtil.submitOrSaveData(null,
                    EventType.TYPE_PAY_OL_FAIL, null,
                    "-1", "网络异常_server", "" + requestBean.getParam("e"));
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result means no usable reply arrived. The user sees a toast, and the failure
            // is routed and recorded exactly as in onCancelled.
            if (result == null) {
                //请求失败的问题
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                if (thirdPayCallback != null) {
                    LogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
                    thirdPayCallback.onPayFailed();
                } else {
                    YXSDK.getInstance().onResult(11, "网络异常");
                }
                SubmitExtraDataUtil.submitOrSaveData(null,
                        EventType.TYPE_PAY_OL_FAIL, null,
                        "-1", "网络异常_server", "" + requestBean.getParam("e"));
            } else {
                //请求成功的问题
                try {
                    // resultCode is read with getInt, so a reply without it throws JSONException
                    // and is handled as an order-parse error below.
                    int resultcode = result.getInt("resultCode");
                    if (resultcode == 0) {
                        // On success, the order ID is taken from key "ab" of object "a" and stored
                        // on the current YXPay params, if any, before the subclass sees the order.
                        JSONObject data = result.getJSONObject("a");
                        String orderId = data.optString("ab");//获取订单号
                        if (orderId != null && YXPay.getInstance().getPayParams() != null) {
                            YXPay.getInstance().getPayParams().setOrderID(orderId);
                        }

                        // Request param "e" holds the pay type as text. For example, "3" gives
                        // paySdkType 3 for the 401 event, while a missing "e" records a null type.
                        String payType = (String) requestBean.getParam("e");
                        Integer paySdkType = payType != null ? Integer.valueOf(payType) : null;

                        SubmitExtraDataUtil.submitOrSaveData(401,
                                paySdkType, (String) requestBean.getParam("f"));
                        HashMap<String, String> result2Map = new HashMap<String, String>();
                        // The map is seeded with callBackUrl before parseJSON2Map receives it. A
                        // missing "g1" becomes the text "null" through String.valueOf.
                        result2Map.put("callBackUrl", String.valueOf(requestBean.getParam("g1")));
                        result2Map = CommonUtil.parseJSON2Map(data, result2Map);
                        // Hands the request and the parsed order map to parseOrderInfo. The base
                        // version ignores them, so nothing further happens unless a subclass
                        // overrides it.
                        parseOrderInfo(requestBean, result2Map);

                    } else {
                        String errormsg = result.optString("errMsg");
                        SubmitExtraDataUtil.submitOrSaveData(null,
                                EventType.TYPE_PAY_OL_FAIL, null,
                                resultcode + "", errormsg + "_server", "" + requestBean.getParam("e"));
                        // payLimitCode defaults to 0, so only replies carrying 3021 or more reach
                        // tipPayFail. For example, 3035 with m=120 shows the under-16 notice
                        // quoting 120, while any other failure toasts errMsg and fails.
                        int payLimitCode = result.optInt("payLimitCode", 0);
                        if (payLimitCode >= 3021) {
                            //防沉迷
                            LogUtil.iT(TAG, "resultcode=" + resultcode + " ; payLimitCode = " + payLimitCode);
                            int remaining = result.optInt("m", 0);
                            tipPayFail(payLimitCode, remaining, mContext, errormsg);
                        } else {
                            //请求成功,但是服务器请求数据的时候错误了
                            Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
                            if (thirdPayCallback != null) {
                                LogUtil.iT("GetOrderHttpAsyncTask", "thirdPayCallback.onPayFailed() - get order fail ");
                                thirdPayCallback.onPayFailed();
                            } else {
                                YXSDK.getInstance().onResult(11, "获取订单失败");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed replies fail through the same callback-or-result routing, with an
                    // order-parse message and a TYPE_PAY_OL_FAIL event that has no code.
                    if (thirdPayCallback != null) {
                        thirdPayCallback.onPayFailed();
                    } else {
                        YXSDK.getInstance().onResult(11, "订单解析异常");
                    }
                    SubmitExtraDataUtil.submitOrSaveData(null,
                            EventType.TYPE_PAY_OL_FAIL, null,
                            null, "订单解析异常_server", "" + requestBean.getParam("e"));
                    e.printStackTrace();
                }
            }


        }

        /**
         * Notifies thirdPayCallback, or the game through onResult with code 11 when there is none.
         */
        private void thirdCallBackFail() {
            LogUtil.iT(TAG, "thirdCallBackFail-" + (thirdPayCallback != null));
            if (thirdPayCallback != null) {
                thirdPayCallback.onPayFailed();
            } else {
                YXSDK.getInstance().onResult(11, "获取订单失败");
            }
        }

        /**
         * Maps payLimitCode to a user step. 3031 opens real-name authentication and returns
         * without reporting failure, so context must be an Activity for that cast. 3033 to 3037
         * build a notice, with 3034 to 3037 quoting remaining. Any other code toasts errmsg and
         * fails.
         */
        private void tipPayFail(int payLimitCode, int remaining, Context context, String errmsg) {
            String tip = null;
            if (payLimitCode == 3031) {
                //实名认证
                YXUser.getInstance().realNameAuth((Activity) context);
                return;
            } else if (payLimitCode == 3033) {
                tip = "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，由于您未满8周岁，无法进行充值。";
            } else if (payLimitCode == 3034 || payLimitCode == 3035) {
                tip = "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，由于您未满16周岁，单笔充值不能超过50元人民币，当月累计充值不能超过200元人民币。本月账号剩余可充值金额为 " + remaining + " 元人民币。";
            } else if (payLimitCode == 3036 || payLimitCode == 3037) {
                tip = "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，由于您未满18周岁，单笔充值不能超过100元人民币，当月累计充值不能超过400元人民币。本月账号剩余可充值金额为  " + remaining + " 元人民币。";
            }
            if (!TextUtils.isEmpty(tip)) {
                // Both dialog buttons end in thirdCallBackFail, so the order fails whichever
                // button is pressed. The tip text is set after the first show call.
                YXMyCommonDialog myCommonDialog = new YXMyCommonDialog(context);
                myCommonDialog.show();
                myCommonDialog.setContent(tip);
                myCommonDialog.setCancelBtnVisibility();
                myCommonDialog.setListener(new YXMyCommonDialog.IMyDialogListener() {
                    @Override
                    public void clickConfrim() {
                        thirdCallBackFail();
                    }

                    @Override
                    public void clickCancel() {
                        thirdCallBackFail();
                    }
                });
                myCommonDialog.show();
            } else {
                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                thirdCallBackFail();
            }
        }

    }

    /**
     * Receives each order that GetOrderHttpAsyncTask created successfully, with the reply fields
     * and callBackUrl in result. It is empty here, so nothing follows order creation unless a
     * subclass overrides it.
     */
    public void parseOrderInfo(RequestBean requestBean, HashMap<String, String> result) {

    }

    /**
     * Sends a login verification request. The reply becomes either a LoginResult for the game or
     * result code 5 with a TYPE_LOGIN_FAIL event.
     */
    public class LoginHttpAsyncTask extends HttpAsyncTask<JSONObject> {

        private Context context;

        public LoginHttpAsyncTask(Context ctx) {
            super(ctx);
            this.context = ctx;
            // Constructing the task already records a TYPE_LOGIN event, before execute is ever
            // called.
            SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            // With no reply, the user gets a network-error toast, the game gets result 5 and a
            // failure with code "-1" is recorded.
            if (null == result) {
                Toast.makeText(context, context.getResources().getString(UniR.getStringId("yxsdk_common_network_err")), Toast.LENGTH_SHORT).show();
                YXSDK.getInstance().onResult(5, "网络异常");
                SubmitExtraDataUtil.submitOrSaveData(null,
                        EventType.TYPE_LOGIN_FAIL, null, "-1", "网络异常", null);
            } else {// 若获取用户信息成功
                LogUtil.iT("", "登录返回的resultCode " + result.optInt("resultCode"));
                try {
                    int resultcode = result.getInt("resultCode");

                    // errMsg is read with getString, so a failing reply that lacks it throws and
                    // is reported as a data-parse error instead.
                    if (resultcode != 0) {
                        //登录请求失败
                        String errormsg = result.getString("errMsg");
                        Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
                        YXSDK.getInstance().onResult(5, errormsg);
                        SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, String.valueOf(resultcode), errormsg, null);
                    } else {
                        //登录成功
                        JSONObject sucResult = result.optJSONObject("a");
                        // From object "a", "aa" is used as the uid and "ab" as the token,
                        // alongside sign and time.
                        String uid = sucResult.optString("aa");
                        String token = sucResult.optString("ab");
                        String sdkToken = sucResult.optString("c" + "kToken");
                        String sign = sucResult.optString("sign");
                        long time = sucResult.optLong("time");

                        // The SDK token is saved with the uid only when present, while the uid is
                        // always written to USER_ID through SPUtil.
                        if (!TextUtils.isEmpty(sdkToken)) {
                            ASPUtil.setUidAndToken(mContext, uid, sdkToken);//保存sdk Token
                        }
                        SPUtil.setString(context, "USER_ID", uid);

                        LoginResult loginResult = new LoginResult(uid, YXSDK.getInstance().getCurrChannel() + "", token, YXSDK.getInstance().getGameID() + "");
                        // sign and time are attached only when a sign came back; a missing time
                        // reads as 0 through optLong.
                        if (!TextUtils.isEmpty(sign)) {
                            loginResult.setSign(sign);
                            loginResult.setTimes(time);
                        }
                        // The game receives the LoginResult before the subclass hook runs and
                        // before the success event is recorded.
                        YXSDK.getInstance().onLoginResult(loginResult);

                        YXSDKAdapter.this.onLoginSuccess(uid, token);

                        SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_LOGIN_SUC);
                    }
                } catch (JSONException e) {
                    YXSDK.getInstance().onResult(5, "数据解析异常");
                    SubmitExtraDataUtil.submitOrSaveData(null, EventType.TYPE_LOGIN_FAIL, null, "-1", "数据解析异常", null);
                    e.printStackTrace();
                }
            }
        }
    }


    // =============================game  Start=============================

    /**
     * 登录成功的回调，主要用于子sdk处理登录成功后，自定义的操作
     *
     * @param uid
     * @param token
     */
    protected void onLoginSuccess(String uid, String token) {
        // The two-argument hook forwards to the no-argument one, so a subclass overrides whichever
        // form it needs; overriding this one skips the other unless it calls super.
        onLoginSuccess();
    }

    /**
     * 登录成功的回调，主要用于子sdk处理登录成功后，自定义的操作
     */
    protected void onLoginSuccess() {
    }

    /**
     * 逻辑调用登录失败的方法,统一处理
     *
     * @param msg
     */
    protected void onLoginFail(String msg) {
        // A null msg is replaced with a default login-failure text; code 5 is the login-failure
        // result used throughout this class.
        YXSDK.getInstance().onResult(5, msg == null ? "登录失败" : msg);
    }

    /**
     * 将登录信息提交到SDK服务端校验
     *
     * @param mContext
     * @param userInfo
     */
    protected void loginToSDKServer(JSONObject userInfo, Context mContext) {
        // Builds the request with getLoginRequesBeanV1 from userInfo alone; the overload below
        // uses getLoginRequestBean with channelExtraData instead.
        RequestBean requestBean = RequestParamUtil.getLoginRequesBeanV1(userInfo);
        new LoginHttpAsyncTask(mContext).execute(requestBean);
    }

    /**
     * 按指定版本将登录信息提交到SDK服务端校验
     *
     * @param mContext
     * @param userInfo
     */
    protected void loginToSDKServer(JSONObject userInfo, Context mContext, String channelExtraData) {

        RequestBean requestBean = RequestParamUtil.getLoginRequestBean(channelExtraData, userInfo);
        new LoginHttpAsyncTask(mContext).execute(requestBean);
    }


    /**
     * 处理服务端返回的订单信息，由子类实现
     *
     * @param requestMap
     * @param resultMap
     */
    public void parseOrderInfoRequestMap(final HashMap<String, String> requestMap, final HashMap<String, String> resultMap) {
    }

    /**
     * 以Map作为请求参数的下单请求
     */
    protected class GetOrderHttpAsyncTaskWithMap extends HttpAsyncTaskMapRequest<JSONObject> {
        HashMap<String, String> requestBean;

        public GetOrderHttpAsyncTaskWithMap(Context context, HashMap<String, String> requestBean) {
            super(context, true, true);
            this.requestBean = requestBean;
        }


        /**
         * Unlike GetOrderHttpAsyncTask, this reads order data from "result", has no third-party
         * callback, shows no toast on a null reply and records no events. Every failure reports
         * result 11 to the game.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result == null) {
                //请求失败的问题
                YXSDK.getInstance().onResult(11, "网络异常");
            } else {
                //请求成功的问题
                try {
                    int resultcode = result.getInt("resultCode");
                    if (resultcode == 0) {
                        JSONObject data = result.getJSONObject("result");
                        HashMap<String, String> result2Map = new HashMap<String, String>();
                        result2Map = CommonUtil.parseJSON2Map(data, result2Map);
                        // The original request map and the parsed reply go to
                        // parseOrderInfoRequestMap, which does nothing unless a subclass overrides
                        // it.
                        parseOrderInfoRequestMap(requestBean, result2Map);
                    } else {
                        String errormsg = result.getString("errMsg");
                        //请求数据的时候错误了
                        Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
                        YXSDK.getInstance().onResult(11, "获取订单失败");
                    }
                } catch (JSONException e) {
                    YXSDK.getInstance().onResult(11, "订单解析异常");
                    e.printStackTrace();
                }
            }
        }
    }
//=============================game  End===============================


    public class CheckOrderThirPayHttpAsyncTask extends HttpAsyncTask<JSONObject> {
        /**
         * mParams must be non-null, since a null reply reads its product ID and success passes it
         * to onPaySuccess.
         */
        private PayParams mParams;
        private int payType;
        private ThirdPay.Callback thirdPayCallback;
        private ProgressDialog mProgressDialog;

        public CheckOrderThirPayHttpAsyncTask(Context context, int payType, PayParams params, ProgressDialog progressDialog, ThirdPay.Callback callback) {
            super(context, false, false);
            this.payType = payType;
            this.mParams = params;
            this.mProgressDialog = progressDialog;
            this.thirdPayCallback = callback;

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any outcome is reported, whatever the reply.
            dismissDialog();
            if (result == null) {
                SubmitExtraDataUtil.submitOrSaveData(null,
                        EventType.TYPE_PAY_OL_FAIL, payType + "",
                        null, "网络异常", mParams.getProductId() + "");
                callBackFailed("网络异常");
            } else {
                //请求成功的问题
                try {
                    // This reply's status sits under key "c", not resultCode. 0 confirms payment,
                    // and any other value, or a missing key through JSONException, fails with a
                    // generic pay-failure message.
                    int resultcode = result.getInt("c");
                    if (resultcode == 0) {
                        callBackSuccess();
                    } else {
                        callBackFailed("支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackFailed("支付失败");
                }
            }
        }

        /**
         * The third-party callback, if any, is notified first, and then the shared onPaySuccess
         * runs as well, so the game receives its PayResult in both cases.
         */
        public void callBackSuccess() {
            LogUtil.iT("CheckOrderThirPayHttpAsyncTask", "callBackSuccess");
            if (thirdPayCallback != null) {
                LogUtil.iT("CheckOrderThirPayHttpAsyncTask", "thirdPayCallback.onPaySuccess()");
                thirdPayCallback.onPaySuccess();
            }
            YXSDKAdapter.this.onPaySuccess(mParams);
            recycleObj();
        }

        /**
         * Exactly one party is told of a failure: the third-party callback when present, otherwise
         * onPayFail(String), which also records the 403 event and reports result 11.
         */
        public void callBackFailed(String msg) {
            LogUtil.iT("CheckOrderThirPayHttpAsyncTask", "callBackFailed");
            if (thirdPayCallback != null) {
                LogUtil.iT("CheckOrderThirPayHttpAsyncTask", "thirdPayCallback.onPayFailed()");
                thirdPayCallback.onPayFailed();
            } else {
                YXSDKAdapter.this.onPayFail(msg);
            }
            recycleObj();
        }

        private void dismissDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        /**
         * Drops the callback, params and dialog once the outcome has been delivered, so the
         * finished task no longer holds them.
         */
        private void recycleObj() {
            thirdPayCallback = null;
            mParams = null;
            mProgressDialog = null;
        }
    }

}
