package com.zaltedor.opensdk.utils.net;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background request that keeps the context it was made with; its result comes back on the main
 * thread unless it was cancelled.
 */
public abstract class ChildThreadYXAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Context context;

	public ChildThreadYXAsyncTask(Context context) {
		this.context = context;
	}
}
