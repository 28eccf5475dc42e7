package com.zaltedor.opensdk.utils.net;

import android.os.AsyncTask;

/**
 * A task whose work runs on a worker thread and whose results come back on the main thread; a
 * cancelled task gets onCancelled instead of onPostExecute.
 */
public abstract class MainTaskYXThreadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
