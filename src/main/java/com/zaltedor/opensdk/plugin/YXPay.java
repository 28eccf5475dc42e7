/*
 * Routes the game's payment requests to the pay plugin that init loads through PluginFactory or,
 * when none was loaded, to a test dialog that reports success or failure through YXSDK. pay stores
 * the parameters and runs the rest on the UI thread of the SDK's current activity, so init must
 * run before pay for the real plugin to be used.
 */
package com.zaltedor.opensdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.IPay;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.PayResult;
import com.zaltedor.opensdk.PluginFactory;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.database.YXEventTool.EventType;
import com.zaltedor.opensdk.utils.GameState;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.net.SubmitExtraDataUtil;

/* *
 *功能：SDK开放:支付接口SDK
 * */

public class YXPay {

	private static final String TAG = YXPay.class.getSimpleName();
	
	/*
	 * 实例对象
	 */
	private static YXPay instance;
	
	private IPay payPlugin;
	
	/**
	 * 单例
	 */
	private YXPay() {
	}

	public static YXPay getInstance() {
		if (instance == null) {
			instance = new YXPay();
		}
		return instance;
	}
	
	
	public void init(){
		// A null result leaves payPlugin null, which makes pay show the test dialog instead.
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
	}
	
	private PayParams payParams;

	/**
	 * 支付接口
	 * @param data  支付请求参数
	 */
	public void pay(PayParams data) {
		// data must be non-null, because this log line reads it outside the try.
		LogUtil.iT(TAG, "支付接口被游戏调用"+data.getProductId());
		try {
			// Kept in the field so that the UI-thread runnable and getPayParams see the latest
			// request; a second pay call before the runnable runs replaces it.
			payParams = data;
			
			//没有支付插件时弹出模拟测试对话框
			YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(payPlugin == null){
						checkPayResultTest(payParams);
					}else {
						//eq:上报提交回调
						SubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_PAY_OL, Constants.PAYTYPE_CHANNEL, payParams.getProductId());
						
						//记录支付前游戏的状态
						GameState.gameLastState = "pay";
						// The state is set before the plugin call, so a crash during payment is
						// reported with the state "pay" under d10.
						payPlugin.pay(payParams);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "支付异常", e);
		}
	}
	
	/**
	 * 获取当前计费点可用得最大价格
	 */
	public int getMobileMaxPrice(){
		// Fixed value, not read from any plugin or setting.
		return 1600;
	}
	
	
	
	
	/**
	 * 用于支付结果回调模拟测试
	 * @param data
	 */
	private void checkPayResultTest(final PayParams data) {
		
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(YXSDK.getInstance().getContext()).setMessage("点击\"成功测试\"，会收到成功支付回调;点击\"失败测试\"，会收到支付失败回调\nproductId = "+ data.getProductId() + ";  price="+ data.getPrice() + "分;  productName=" + data.getProductName());
				// The success button reports a PayResult with only the product ID and name set;
				// the failure button reports code 11 through onResult.
				dialogBuilder.setNegativeButton("成功测试", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PayResult result = new PayResult();
								result.setProductID(data.getProductId());
								result.setProductName(data.getProductName());
								YXSDK.getInstance().onPayResult(result);
								showTip("");
							}
						}).setPositiveButton("失败测试",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								YXSDK.getInstance().onResult(11,"pay failed. error:测试支付失败");
							}
						});;
            // Not cancelable, so the user has to pick one of the two buttons.
            dialogBuilder.setCancelable(false).create().show();
		
	}
	
	private void showTip(String payId) {
		// The toast text is fixed whatever payId is passed.
		Toast.makeText(YXSDK.getInstance().getContext(),  "模拟功能实现,支付成功 ", Toast.LENGTH_SHORT).show();
	}


	public PayParams getPayParams() {
		return payParams;
	}


	public void setPayParams(PayParams payParams) {
		this.payParams = payParams;
	}

}
