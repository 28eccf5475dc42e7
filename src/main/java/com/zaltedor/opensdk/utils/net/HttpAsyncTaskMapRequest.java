/*
 * Posts string parameters from a HashMap to a URL carried in the same map and returns the parsed
 * JSONObject as Result, or null on failure or cancellation.
 */
package com.zaltedor.opensdk.utils.net;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpAsyncTaskMapRequest<Result> extends
        MyAsyncTask<HashMap<String, String>, Void, Result> {

    public HttpAsyncTaskMapRequest(Context context) {
        super(context);
    }

    public HttpAsyncTaskMapRequest(Context context, boolean mShowProgresDialog,
                                   boolean mIsCancelable) {
        super(context, mShowProgresDialog, mIsCancelable);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Result doInBackground(HashMap<String, String>... params) {
        super.doInBackground(params);

        HashMap<String, String> request = params[0];
        // The "url" entry is taken out so only the remaining pairs are posted: {url=X, a=1} sends
        // {a=1} to X. The caller's map is changed.
        String url = request.get("url");
        request.remove("url");
        JSONObject resultObj = HttpPostUtil
                .doHttpPostReturnJsonObject(mContext, url, request);

        if (resultObj == null || isCancelled()) {
            return null;
        }

        // The cast is unchecked, so Result must accept a JSONObject.
        return (Result) resultObj;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        // Cancelled and null results both end here without further handling.
        if (isCancelled()) {
            return;
        }
        if (result == null) {
            return;
        }
    }
}
