/*
 * Sends two kinds of tracking data to the server. submitExtraData puts device and role fields into
 * a RoleDataRequestBean aimed at <host>/z/0 and starts a RoleDataUploadTask on the UI thread. The
 * submitOrSaveData overloads funnel into the seven-argument form. That form records the event type
 * in GameState, builds one event object with setBaseEventData and posts it as a one-element JSON
 * array. When an event with a nonzero type fails, the object is stored through
 * YXEventTool.setOlEvent, and each built event takes the next value of YXApplication.sid_index.
 */
package com.zaltedor.opensdk.utils.net;

import android.content.Context;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.YXApplication;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RoleDataRequestBean;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.database.YXEventTool;
import com.zaltedor.opensdk.plugin.YXPay;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.DeviceInfo;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.GameState;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.files.CacheUtil;
import com.zaltedor.opensdk.utils.files.SPUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitExtraDataUtil {
	protected static final String TAG = SubmitExtraDataUtil.class.getSimpleName();
	
	/**
	 * 游戏业务数据埋点
	 * @param extraData
	 * @param eventType
	 */
	public static void submitExtraData(UserExtraData extraData,final int eventType){
	    // Without an SDK context the call returns silently, and nothing is sent or saved.
	    if (YXSDK.getInstance().getContext() == null) {
			return;
		}
	    
        String url=YXSDK.getInstance().getOLHost() + "/z/0";
	        
	    final RoleDataRequestBean roleDataRequestBean = new RoleDataRequestBean();
	    roleDataRequestBean.setApiUrl(url);
	    // If a put throws, neither version nor role is added, yet the upload still goes ahead
	    // without them.
	    try {
	        JSONObject usesrObject= new JSONObject();
	        usesrObject.put("a",YXSDK.getInstance().getSDKAppID());
	        usesrObject.put("b",YXSDK.getInstance().getCurrChannel());
	        usesrObject.put("c",SPUtil.getString(YXSDK.getInstance().getContext(), "USER_ID","unknow"));
	        usesrObject.put("e",DeviceUtil.getIMEI(YXSDK.getInstance().getContext()));
	        // Without extraData the role keys d, f, g, h, i and l are left out rather than
	        // defaulted.
	        if(extraData!=null){
	        	usesrObject.put("d",extraData.getRoleID());
		        usesrObject.put("f",extraData.getRoleName());
		        usesrObject.put("g",extraData.getServerID());
		        usesrObject.put("h",extraData.getServerName());
		        usesrObject.put("i",extraData.getRoleLevel());
		        usesrObject.put("l",extraData.getZoneId());
	        }
	        usesrObject.put("j",YXSDK.getInstance().getSubSDKAppId());
	        usesrObject.put("k",YXSDK.getInstance().getSubChannelID());
	        usesrObject.put("m",eventType);
	        usesrObject.put("o", "android_id");
        	usesrObject.put("p", DeviceUtil.getAndroidId(YXSDK.getInstance().getContext()));
        	usesrObject.put("q", DeviceUtil.getRealIMEI(YXSDK.getInstance().getContext()));
	        JSONObject versionObject=new JSONObject();
	        versionObject.put("a","1.1.0");
	        roleDataRequestBean.addParam("version", versionObject);
            roleDataRequestBean.addParam("role", usesrObject);
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    // The task is created and executed on the UI thread through the SDK context's
	    // runOnUiThread.
	    YXSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new RoleDataUploadTask(YXSDK.getInstance().getContext(), eventType, roleDataRequestBean).execute();
			}
		});
	}
	
	/**
	 * Event with only a type: the context falls back to the application, and the pay and error
	 * fields are null.
	 */
	public static void submitOrSaveData(int type){
		submitOrSaveData(null,type,null, null,null,null);
	}
	public static void submitOrSaveData(final int type,int pay_sdk,String pay_code){
		// pay_sdk is converted to its decimal string.
		submitOrSaveData(null,type, ""+pay_sdk, null,null,pay_code);
	}
	/**
	 * 上传埋点事件
	 */
	public static void submitOrSaveData(Context context,int type,String pay_sdk,
			String err_code,String err_msg,String pay_code){
	    submitOrSaveData(context, type, pay_sdk, err_code, err_msg, pay_code,null);
	}
	/**
	 * 上传埋点事件，上传失败时（type不为0）保存到本地
	 */
	public static void submitOrSaveData(Context context,final int type,String pay_sdk,
			String err_code,String err_msg,String pay_code,HashMap<String,String> extra){
		// Recorded before any check, so the last action updates even when nothing is sent.
		GameState.gameLastAction=type;
		LogUtil.iT(TAG, "埋点事件上传type="+type+",context:"+context+",context:"+ YXSDK.getInstance().getContext());
		// Prefers the caller's context, then the SDK application; with neither, the event is
		// dropped without being saved.
		if(context==null){
			context= YXSDK.getInstance().getApplication();
		}
		if(context==null){
			return;
		}
		// A null event URL also drops the event without saving it.
		String EventUrl = Constants.getEvent_Url();
		if(EventUrl==null){
			LogUtil.iT(TAG, "事件地址为空，请检查配置");
			return;
		}
		final JSONObject jsonObject =  setBaseEventData(context, type, pay_sdk, err_code, err_msg, pay_code);
		final  JSONArray array=new JSONArray();
		array.put(jsonObject);
		
        if(type==1){
            LogUtil.iT(TAG, "type=1 埋点事件数据="+jsonObject.toString());
        }
        YXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				new ChildThreadYXAsyncTask<Void, Void, JSONObject>(YXSDK.getInstance().getContext()) {
					@Override
					protected JSONObject doInBackground(Void... params) {
						LogUtil.iT(TAG, "埋点事件上传type="+type);
						return HttpPostUtil.doHttpPostReturnJsonObjects(this.context, Constants.EventUrl, array.toString());
					}
					@Override
					protected void onPostExecute(JSONObject result) {
						super.onPostExecute(result);
						// Type 0 events are never saved, whatever the reply.
						if(type==0){
							return;
						}
						// optInt yields 0 for a missing resultCode, so a reply such as {} counts
						// as success, while {"resultCode":1} or no reply at all saves the event.
						if(result==null || result.optInt("resultCode")!=0){
							YXEventTool.setOlEvent( jsonObject);
						}
					}
				}.execute();
			}
		});
	}

	private static JSONObject setBaseEventData(Context context , int type , String pay_sdk,
			String err_code,String err_msg,String pay_code) {
		// Builds one event. org.json's put removes a key for a null value, so null pay or error
		// arguments leave d1, d15, d2 and b8 out.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("a3", type);
			jsonObject.put("d1", pay_sdk);
			jsonObject.put("d15", err_code);
			jsonObject.put("d2", err_msg);
			jsonObject.put("b8", pay_code);

			jsonObject.put("a1", YXApplication.sessionId);
			// Each call takes the next counter value, even if the upload later fails.
			jsonObject.put("a2", YXApplication.sid_index.getAndIncrement());
			jsonObject.put("a4", YXSDK.getInstance().getSDKAppID());
			jsonObject.put("a5", YXSDK.getInstance().getSubSDKAppId());
			jsonObject.put("a6", YXSDK.getInstance().getCurrChannel());
			jsonObject.put("a7", YXSDK.getInstance().getSubChannelID());
			jsonObject.put("d4", GameState.sdkVersionSDK);
			jsonObject.put("d5", GameState.sdkVersionAccount);
			jsonObject.put("d6", GameState.sdkVersionPay);
			jsonObject.put("d7", SPUtil.getLong(context, "userFirstStartTime", 0L));
			// Milliseconds since the stored start time: a stored 1,000 with a current time of
			// 61,000 gives 60,000. With nothing stored, the default 0 makes it the raw current
			// time.
			jsonObject.put("d8", System.currentTimeMillis()- SPUtil.getLong(context, "currentStartTime", 0L));
			jsonObject.put("a9", System.currentTimeMillis());
			
			
			jsonObject.put("b4", DeviceInfo.getImei());
            jsonObject.put("b6", DeviceInfo.getAndroid_id());
            jsonObject.put("c12", SPUtil.getString(context, "USER_ID" , "unknow"));

			
			jsonObject.put("a8", DeviceInfo.getNet_type());
			jsonObject.put("a10", DeviceInfo.getVersion_name());
			jsonObject.put("a11", DeviceInfo.getVersion_code());
			jsonObject.put("b1", DeviceInfo.getPhone_model());
			jsonObject.put("b2", DeviceInfo.getOs_version());
			jsonObject.put("c10", DeviceInfo.getOs_version_name());
			jsonObject.put("b3", DeviceInfo.getLang());
			jsonObject.put("d3", DeviceInfo.getCpu_info());
			
			jsonObject.put("b11", "android_id");
        	jsonObject.put("b12", DeviceInfo.getAndroid_id());
        	jsonObject.put("b13", CacheUtil.getOAIDToServer(context));
        	jsonObject.put("b14", DeviceUtil.getRealIMEI(context));
        	
			UserExtraData userData = YXUser.getInstance().getExtraData();
			// Role fields come from YXUser's current extra data and are left out when there is
			// none.
			if (userData != null) {
				jsonObject.put("c8", userData.getRoleID());
				jsonObject.put("c11", userData.getRoleLevel());
				jsonObject.put("c9", userData.getServerID());
				jsonObject.put("c13", userData.getZoneId());
				jsonObject.put("c14", userData.getZoneName());
				jsonObject.put("c15", userData.getServerName());
				jsonObject.put("c16", userData.getRoleName());
				jsonObject.put("c17", userData.getRoleCTime());
				jsonObject.put("c18", userData.getVip());
				jsonObject.put("c19", userData.getRemainingSum());
				jsonObject.put("c20", userData.getPowerLongValue());
				jsonObject.put("c21", userData.getPartyid());
				jsonObject.put("c22", userData.getPartyname());
				jsonObject.put("c23", userData.getProfessionid());
				jsonObject.put("c24", userData.getProfession());
				jsonObject.put("c25", userData.getGender());
				jsonObject.put("c26", userData.getFriendCount());
			}
			
			// 支付相关事件附带订单信息
			if(type>=401 && type<=406
					&& YXPay.getInstance().getPayParams()!=null){
				// The range is inclusive, so types 401 through 406 carry the price and order ID of
				// whatever PayParams YXPay holds at that moment.
				jsonObject.put("d14", YXPay.getInstance().getPayParams().getPrice());
				jsonObject.put("d13", YXPay.getInstance().getPayParams().getOrderID());
			}
		}  catch (JSONException e) {
			// A JSONException leaves the object partly filled; it is still returned and sent.
			e.printStackTrace();
		}
		return jsonObject;
	}
}
