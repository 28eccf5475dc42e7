/*
 * Posts one role-data RequestBean through HttpPostUtil in doInBackground and only logs the JSON
 * reply in onPostExecute; SubmitExtraDataUtil.submitExtraData creates and starts it. eventType
 * only labels the log line.
 */
package com.zaltedor.opensdk.utils.net;

import android.content.Context;

import com.zaltedor.opensdk.bean.RoleDataRequestBean;
import com.zaltedor.opensdk.utils.LogUtil;

import org.json.JSONObject;

class RoleDataUploadTask extends
		ChildThreadYXAsyncTask<Void, Void, JSONObject> {
	private final int eventType;
	private final RoleDataRequestBean roleDataRequestBean;

	RoleDataUploadTask(Context context, int eventType,
			RoleDataRequestBean roleDataRequestBean) {
		super(context);
		this.eventType = eventType;
		this.roleDataRequestBean = roleDataRequestBean;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		LogUtil.iT(SubmitExtraDataUtil.TAG, "业务事件上传eventType="+eventType);
		return HttpPostUtil.doHttpPostReturnJsonObject(
				context, roleDataRequestBean);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// A null reply is only logged; nothing is retried or stored locally, unlike failed events
		// in submitOrSaveData.
		if (result == null) {
			LogUtil.iT(SubmitExtraDataUtil.TAG, "业务数据提交返回null");
		} else {
			LogUtil.iT(SubmitExtraDataUtil.TAG, "业务数据提交返回："+result.toString());
		}
	}
}
