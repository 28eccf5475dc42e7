/*
 * Sends a RequestBean through HttpPostUtil off the UI thread and returns the parsed JSONObject as
 * Result, or null when no object came back or the task was cancelled.
 */
package com.zaltedor.opensdk.utils.net;

import android.content.Context;

import com.zaltedor.opensdk.bean.RequestBean;

import org.json.JSONObject;

public class HttpAsyncTask<Result> extends
        MyAsyncTask<RequestBean, Void, Result> {

    public HttpAsyncTask(Context context) {
        super(context);
    }

    public HttpAsyncTask(Context context, boolean mShowProgresDialog,
                         boolean mIsCancelable) {
        super(context, mShowProgresDialog, mIsCancelable);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Result doInBackground(RequestBean... params) {
        super.doInBackground(params);

        // Only the first bean is sent, so callers must pass at least one.
        RequestBean request = params[0];
        JSONObject resultObj = HttpPostUtil
                .doHttpPostReturnJsonObject(mContext, request);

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
