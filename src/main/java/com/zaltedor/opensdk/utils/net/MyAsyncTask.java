/*
 * Runs a background task that can show a modal "loading" ProgressDialog while it works. With the
 * three-argument constructor and showDialog true, onPreExecute shows the dialog, and onPostExecute
 * or onCancelled dismisses it, whichever ends the task. Cancelling a cancelable dialog calls
 * cancel(true) on the task. doInBackground returns null, so subclasses override it to do the real
 * work.
 */
package com.zaltedor.opensdk.utils.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 封装自定义异步任务
 */
public class MyAsyncTask<Params, Progress, Result> extends MainTaskYXThreadAsyncTask<Params, Progress, Result> {
	private static final String TAG = MyAsyncTask.class.getSimpleName();
	protected ProgressDialog mProgressDialog;
	protected Context mContext;
	/**
	 * Read only when onPreExecute builds the dialog, so setCancelAble must be called before
	 * execution to affect it.
	 */
	private boolean mCancelAble = false;
	private boolean showDialog = false;

	public MyAsyncTask(Context context) {
		mContext = context;
	}
	
	/**
	 * 创建任务
	 * @param context 上下文
	 * @param showDialog 是否展示等待框
	 * @param cancelAble 等待框是否可被取消
	 */
	public MyAsyncTask(Context context,boolean showDialog, boolean cancelAble) {
		mContext = context;
		this.showDialog = showDialog;
		mCancelAble = cancelAble;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog){
		    mProgressDialog = ProgressDialog.show(mContext, null, "加载中...");
	        
	        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MyAsyncTask.this.cancel(true);
				}
			});
	        mProgressDialog.setCancelable(mCancelAble);
		}
	    
	}

    @Override
    protected void onPostExecute(Result result) {
    	super.onPostExecute(result);
    	// mProgressDialog stays null when no dialog was requested, and the isShowing check skips a
    	// dialog that is already closed.
    	if(mProgressDialog != null && mProgressDialog.isShowing()){
    		mProgressDialog.dismiss();
    	}
    }

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}
	
	/**
	 * 设置进度框是否可被取消
	 * @param cancelAble
	 */
	public void setCancelAble(boolean cancelAble){
		mCancelAble=cancelAble;
	}

}
