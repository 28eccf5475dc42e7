/*
 * Builds RequestBean objects for login and pay order requests from SDK-wide state held by YXSDK
 * and YXUser, with URLs under the host from YXSDK.getOLHost(). The sdkname overloads funnel into
 * the five- or six-argument getPayRequesBeanBySdkName or into getLoginRequestBean, then set the
 * API URL: /z/1/<sdkname>/ for login and /z/2/<sdkname>/ for ordering, with a channel callback URL
 * under /z/3/. The private getPayRequestBean fills the shared pay fields, and the PayParams-based
 * builders add the notify URL afterwards.
 */
package com.zaltedor.opensdk.utils.net;

import android.provider.Settings;
import android.text.TextUtils;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;

/**
 * 网络数据参数初始化工具
 */
public class RequestParamUtil {
    private static final String TAG = RequestParamUtil.class.getSimpleName();
    
    /**
     * Request code used by the two-argument getLoginRequesBeanBySdkName when the caller gives
     * none.
     */
    private static final String sdknameDefaultVersion = "110";
    private static final String paySdknameDefaultVersion = "1";
    /**
     * 初始化登录网络请求的必需参数
     * @param requestCode 请求版本
     * @param extra 验证信息
     * @return
     */
	public static RequestBean getLoginRequestBean(String requestCode, Object extra) {
		// Login parameters: the fixed value 141 under key c and the caller's requestCode and extra
		// are passed through unchanged.
		RequestBean requestBean = new RequestBean();
		requestBean.addParam("a_", YXSDK.getInstance().getSDKAppID());
		requestBean.addParam("b", YXSDK.getInstance().getSubSDKAppId());
		requestBean.addParam("c", 141);
		requestBean.addParam("d", YXSDK.getInstance().getCurrChannel());
		// Without an SDK context the device fields are still sent, holding the literal "unknown",
		// so the parameter set stays the same.
		if (YXSDK.getInstance().getContext() != null) {
			requestBean.addParam("androidId", Settings.Secure.getString(YXSDK.getInstance().getContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID));
			requestBean.addParam("imei",DeviceUtil.getIMEI(YXSDK.getInstance().getContext()));
		}else{
			requestBean.addParam("androidId", "unknown");
			requestBean.addParam("imei","unknown");
		}
		requestBean.addParam("f", requestCode);
		requestBean.addParam("e", extra);
		return requestBean;
	}
    
    /**
     * 初始化登录参数
     * @param extra 验证信息
     * @return requestBean
     */
    @Deprecated
    public static RequestBean getLoginRequesBeanV1(Object extra) {
		// Fixes the request code to "10001".
		return getLoginRequestBean("10001",extra);
	}
	
    private static RequestBean getPayRequestBean(Object extra,String payVersion, String productId,
			int payType, String extension, int price) {
		RequestBean requestBean = new RequestBean();
		requestBean.addParam("a", YXSDK.getInstance().getSDKAppID());
		requestBean.addParam("b", YXSDK.getInstance().getSubSDKAppId());
		requestBean.addParam("d", YXSDK.getInstance().getCurrChannel());
		// Each role field falls back to the string "0" when YXUser holds no extra data, so these
		// keys are always present.
		requestBean.addParam("k", YXUser.getInstance().getExtraData()== null?"0":YXUser.getInstance().getExtraData().getRoleID());
		requestBean.addParam("l", YXUser.getInstance().getExtraData() == null?"0":YXUser.getInstance().getExtraData().getZoneId());
		requestBean.addParam("m", YXUser.getInstance().getExtraData() == null?"0":YXUser.getInstance().getExtraData().getServerID());
		requestBean.addParam("r", YXUser.getInstance().getExtraData() == null?"0":YXUser.getInstance().getExtraData().getRoleLevel());
		requestBean.addParam("j", YXUser.getUserId());

		// Unlike the login bean, a missing context drops key s entirely, and only c gets
		// "unknown".
		if(YXSDK.getInstance().getContext() != null) {
			requestBean.addParam("s", DeviceUtil.getVersionCode(YXSDK.getInstance().getContext()));
			requestBean.addParam("c", DeviceUtil.getIMEI(YXSDK.getInstance().getContext()));
		}else{
			requestBean.addParam("c", "unknown");
		}
		requestBean.addParam("h", 1);
		requestBean.addParam("n", payVersion);
		requestBean.addParam("o",price);
		requestBean.addParam("f", productId);
		// payType is sent as a string, while price stays an int.
		requestBean.addParam("e", payType+"");// 支付方式
		requestBean.addParam("t", extra);
		requestBean.addParam("i", extension);
		return requestBean;
	}
    
    /**
     * 初始化支付必要参数
     * @param extra
     * @param productId
     * @param payType
     * @param extension
     * @param price
     * @return requestBean
     */
    @Deprecated
	public static RequestBean getPayRequesBeanV1(Object extra, String productId,
			int payType, String extension, int price) {
		return getPayRequestBean(extra,"10001",productId,payType,extension,price);
	}
	
	/**
	 * 初始化支付参数 
	 * @param extra
	 * @param payType
	 * @param payParams
	 * @return requestBean
	 */
	@Deprecated
	public static RequestBean getPayRequesBeanV1(Object extra, int payType, PayParams payParams) {
		// payParams must be non-null here, whereas the sdkname builders return null for it.
		RequestBean requestBean = getPayRequestBean(extra,"10001", payParams.getProductId(), payType, payParams.getExtension(), payParams.getPrice());
		requestBean.addParam("payNotifyUrl", payParams.getPayNotifyUrl());
		return requestBean;
	}
	
	public static RequestBean getPayRequesBeanBySdkNameAndChannelPayType(String sdkname, PayParams payParams) {
		// Uses the fixed pay type 141 and an empty version, which leaves key n empty and makes the
		// callback URL use version 1.
		int payType = 141;
		return getPayRequesBeanBySdkName(null,sdkname, "", payType, payParams);
	}
	public static RequestBean getPayRequesBeanBySdkNameAndChannelPayType(Object extra,String sdkname,PayParams payParams) {
		int payType = 141;
		return getPayRequesBeanBySdkName(extra,sdkname, "", payType, payParams);
	}
	
	public static RequestBean getPayRequesBeanBySdkName(String sdkname,int payType, PayParams payParams) {
		return getPayRequesBeanBySdkName(null,sdkname, "", payType, payParams);
	}
	/**
	 * 初始化新的支付参数
	 * @param extra
	 * @param sdkname
	 * @param payType
	 * @param payParams
	 * @return
	 */
	public static RequestBean getPayRequesBeanBySdkName(Object extra,String sdkname,  int payType, PayParams payParams) {
		return getPayRequesBeanBySdkName(extra,sdkname, "", payType, payParams);
	}
	
	public static RequestBean getPayRequesBeanBySdkName(String sdkname, String callBackversion, int payType, PayParams payParams) {
		return getPayRequesBeanBySdkName(null,sdkname, callBackversion, payType, payParams);
	}
	
	/**
	 * 初始化支付参数，version同时作为请求版本和渠道回调版本
	 * @param extra
	 * @param sdkname
	 * @param version
	 * @param payType
	 * @param payParams
	 * @return
	 */
	public static RequestBean getPayRequesBeanBySdkName(Object extra,String sdkname,String version, int payType, PayParams payParams) {
		// Returns null, after logging, on an empty or null sdkname or on null PayParams, so every
		// overload that delegates here can return null too.
		if (TextUtils.isEmpty(sdkname)||payParams==null) {
			LogUtil.iT(TAG, "下单必要参数缺失");
			return null;
		}
		RequestBean requestBean = getPayRequestBean(extra,version,payParams.getProductId(),payType, payParams.getExtension(),payParams.getPrice());
		requestBean.setApiUrl(getPayOrderUrl(sdkname));
		requestBean.addParam("g", payParams.getPayNotifyUrl());
		// The same version drives key n and the callback path. For example, version "2" with
		// sdkname "abc" gives n="2" and <host>/z/3/abc/2/, while "" gives n="" and
		// <host>/z/3/abc/1/.
		requestBean.addParam("g1", getChannelCallbackUrl(sdkname, version));
		return requestBean;
	}
	
	/**
	 * Same checks and fields as the five-argument overload, but the request version goes to key n
	 * and callBackversion goes only to the callback URL.
	 */
	public static RequestBean getPayRequesBeanBySdkName(Object extra,String sdkname,String callBackversion,
			String requesVersion, int payType, PayParams payParams) {
		if (TextUtils.isEmpty(sdkname)||payParams==null) {
			LogUtil.iT("", "下单必要参数缺失");
			return null;
		}
	    	RequestBean requestBean = getPayRequestBean(extra,requesVersion,payParams.getProductId(),payType, payParams.getExtension(),payParams.getPrice());
			requestBean.setApiUrl(getPayOrderUrl(sdkname));
			requestBean.addParam("g", payParams.getPayNotifyUrl());
			requestBean.addParam("g1", getChannelCallbackUrl(sdkname, callBackversion));
			return requestBean;
		}
	
	public static RequestBean getLoginRequesBeanBySdkName(Object extra,String sdkname, String requestCode) {
		RequestBean requestBean = getLoginRequestBean(requestCode, extra);
		// sdkname is not checked here; it is concatenated into the login URL as given.
		requestBean.setApiUrl(getOnlineLoginUrl(sdkname));
		return requestBean;
	}
	
	public static RequestBean getLoginRequesBeanBySdkName(Object extra,String sdkname) {
		return getLoginRequesBeanBySdkName(extra,sdkname, sdknameDefaultVersion);
	}
	
	
	private static String getPayOrderUrl(String sdkname){
		return getOnlinePayOrderUrl(sdkname);
	}
	
	private static String getOnlinePayOrderUrl(String sdkname){
		// sdkname is inserted verbatim between slashes, so "abc" gives <host>/z/2/abc/.
		String orderUrl = YXSDK.getInstance().getOLHost()+"/z/2/"+sdkname+"/";
		LogUtil.iT(TAG, "网游下单地址： "+orderUrl);
		return orderUrl;
	}
	
	private static String getChannelCallbackUrl(String  sdkname,String version){
		String callbackUrl = getOnlineChannelCallbackUrl(sdkname,version);
		LogUtil.iT(TAG, "渠道回调地址： "+callbackUrl);
		return callbackUrl;
	}
	
	private static String getOnlineChannelCallbackUrl(String  sdkname,String version){
		String callbackUrl = "";
		// An empty or null version falls back to path segment 1.
		if(!TextUtils.isEmpty(version)){
			callbackUrl = YXSDK.getInstance().getOLHost()+"/z/3/"+sdkname+"/"+version+"/";
		}else{
			callbackUrl = YXSDK.getInstance().getOLHost()+"/z/3/"+sdkname+"/1/";
		}
		
		return callbackUrl;
	}
	
	/**
	 * 在线登录地址
	 * @return
	 */
	private static String getOnlineLoginUrl(String sdkname){
        String loginUrl = YXSDK.getInstance().getOLHost()+"/z/1/"+sdkname+"/";
		LogUtil.iT(TAG, "网游登录地址： "+loginUrl);
		return loginUrl;
	}
	

    /**
	 * 获取查询地址 
	 * @param sdkname
	 * @return
	 */
	public static String getQueryOrderUrl(String sdkname){
		// Builds the order query URL in the same shape, under /z/5/.
		String queryUrl = YXSDK.getInstance().getOLHost()+"/z/5/"+sdkname+"/";
		LogUtil.iT(TAG, "登录验证地址： "+queryUrl);
		return queryUrl;
	}

    
}
