/*
 * Posts a JSON request to the SDK host's "/z/13" path off the UI thread and returns the raw
 * response string as Result. On the UI thread it replaces the activity records cached through
 * SPUtil. It first deletes every id listed in the colon-joined index under
 * "operational_activities", then stores each returned object under its activityId and rewrites the
 * index. When the request carried a non-empty "e" value, it shows a YActivitiesDialog if any
 * activities came back, or a toast if none did.
 */
package com.zaltedor.opensdk.utils.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.widget.YActivitiesDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetActivitiesAT<Result> extends MyAsyncTask<JSONObject, Void, Result> {

    private final static String TAG = GetActivitiesAT.class.getSimpleName();


    /**
     * Left empty by the two-argument constructor; all three are passed to YActivitiesDialog.
     */
    String roleId = "";
    String serverId = "";
    String fromArea = "";

    /**
     * 构造方法
     *
     * @param context
     * @param showProgresDialog 是否显示圈圈
     */
    public GetActivitiesAT(Activity context, boolean showProgresDialog, String roleId, String serverId, String fromArea) {
        super(context, showProgresDialog, true);
        this.roleId = roleId;
        this.serverId = serverId;
        this.fromArea = fromArea;
    }


    public GetActivitiesAT(Context context, boolean showProgresDialog) {
        super(context, showProgresDialog, true);
    }

    /**
     * Set in doInBackground so onPostExecute can read the request's "e" value.
     */
    private JSONObject request;


    @Override
    protected Result doInBackground(JSONObject... params) {
        // Only the first argument is used, and it is changed in place: the caller's object gains
        // "v" = "1".
        request = params[0];
        String url = YXSDK.getInstance().getOLHost() + "/z/13";
        try {
            request.put("v", "1");
        } catch (JSONException e) {

        }
        String response = YXHttpPostUtil2.sendPost(url, request);

        if (response == null || isCancelled()) {
            return null;
        }

        // The cast is unchecked, and onPostExecute casts back to String, so Result must accept a
        // String.
        return (Result) response;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        LogUtil.iT(TAG, "result:" + result);

        //找出上面一次记录，删除
        String[] activityIds = SPUtil.getString(mContext, "operational_activities", "").split(":");

        // Old entries are removed before the null check, so a failed or cancelled request still
        // leaves no cached activity entries.
        for (int i = 0; i < activityIds.length; i++) {
            SPUtil.remove(mContext, activityIds[i]);
        }

        // no response (request failed or cancelled): nothing to parse
        if (result == null) {
            return;
        }

        // Builds the index with a trailing colon: ids A and B give "A:B:", which split(":") turns
        // back into [A, B].
        StringBuffer sb = new StringBuffer();
        try {
            JSONArray jsonArray = new JSONArray((String) result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String activityId = jsonObject.optString("activityId");
                sb.append(activityId).append(":");
                SPUtil.setString(mContext, activityId, jsonObject.toString());
                LogUtil.iT(TAG, "activityId:" + activityId + "," + SPUtil.getString(mContext, activityId, ""));
            }
            // Written only after the whole array parses, so a JSONException mid-loop keeps the
            // entries already stored but leaves the old index.
            SPUtil.setString(mContext, "operational_activities", sb.toString());

            if (!TextUtils.isEmpty(request.optString("e"))
                    && jsonArray.length() > 0) {
                // Built on the SDK-wide context from YXSDK rather than this task's context.
                YActivitiesDialog activitiesDialog = new YActivitiesDialog(YXSDK.getInstance().getContext(),
                        request.optString("e"), roleId, serverId, fromArea);
                activitiesDialog.show();
            }

            if (!TextUtils.isEmpty(request.optString("e"))
                    && jsonArray.length() == 0) {
                // The message is looked up by resource name through UniR.
                String message = mContext.getString(UniR.getStringId(mContext, "yx_abnormal_event"));
                Toast.makeText(mContext, message + "", Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            // A malformed response ends processing here, so neither the dialog nor the toast is
            // shown.
            e.printStackTrace();
        }
    }
}
