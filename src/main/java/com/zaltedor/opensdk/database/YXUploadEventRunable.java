/*
 * Uploads stored events in batches on a repeating schedule. Each run starts a worker thread and
 * then reposts itself on the given Handler, so the first call to run begins a repeating cycle.
 * When the network is available, the worker first prunes old rows if the last upload is old
 * enough, then uploadEvent reads up to count rows and posts them. On a non-negative resultCode it
 * saves the server's interval, stamps uploadTime, deletes as many rows as were sent and repeats
 * while a full batch went out.
 */
package com.zaltedor.opensdk.database;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.TimeUtils;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.HttpPostUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YXUploadEventRunable implements Runnable {

	private static final String TAG = YXUploadEventRunable.class.getSimpleName();
	private JSONArray result;
	/**
	 * Batch size; a batch of exactly this size is taken to mean that more rows may remain.
	 */
	private int count = 10;
	// 定时器Handler
	Handler handler = null;
	Context mContext = null;

	public YXUploadEventRunable(Handler handler, Context context) {
		this.handler = handler;
		this.mContext = context;
	}

	@Override
	public void run() {
		Thread t = new Thread() {
			@Override
			public void run() {
				//在有网络下执行的代码
				if(DeviceUtil.isNetWorkAvailable(mContext)) {
					//判断是否需要删除N天前的数据
					long updateTime = SPUtil.getLong(mContext,  "uploadTime", 0L);
					// Old rows are pruned when the last successful upload is more than retentionDays days
					// before getZeroTime(). For example, 7 days is 604,800,000 ms. An unset
					// "uploadTime" reads as 0, so pruning is always attempted.
					if ((TimeUtils.getZeroTime() - updateTime) >  YXEventDaoDbImpl.retentionDays * 24 * 60 * 60 * 1000) {
						delOldEvent();
					}

					//上传数据
					uploadEvent();
				}
			}
		};
		// 启动线程
		t.start();
		// The interval in minutes sent by the server takes priority; 0 or an unset value (-1)
		// falls back to the SDK default. For example, 5 gives a delay of 300,000 ms.
		int time = SPUtil.getInt(mContext, "event_interval",-1);
		if (time <= 0) {
			time = YXSDK.getInstance().getEventUploadInterval();
		}
		// 递归调用本runable对象，time分钟后再次执行
		handler.postDelayed(this, time * 60 * 1000);

	}

	/**
	 * 查询N天前的数据，删除
	 */
	private void delOldEvent() {
		int count = YXEventDaoDbImpl.getInstance(mContext).findEventCountByTime();
		if (count < 1) {
			LogUtil.iT(TAG, "未查询到N天前的相关数据");
			return;
		}
		LogUtil.iT(TAG, ("查询到天前数据长度 ：" + count + "并进行删除"));
		YXEventDaoDbImpl.getInstance(mContext).delOldEvent();
	}

	/**
	 * synchronized keeps two worker threads of this runnable from reading and deleting a batch at
	 * the same time.
	 */
	private synchronized void uploadEvent() {
		String data = selectEventByCount();
		if (data == null) {
			return;
		}
		int length = result.length();
		String eventUrl = Constants.getEvent_Url();
		if (TextUtils.isEmpty(eventUrl)) {
			return;
		}
		LogUtil.iT("", "begin upload event data data=");
		JSONObject resultData = HttpPostUtil.doHttpPostReturnJsonObjects(
				mContext, Constants.EventUrl, data);
		if (resultData == null) {
			return;
		}
		int resultCode = resultData.optInt("resultCode");
		if (resultCode >= 0) {
			JSONObject resultJson = null;
			try {
				resultJson = resultData.getJSONObject("result");
				int time = resultJson.optInt("time");
				SPUtil.setInt(mContext, "event_interval", time);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 更新上传该日时间戳
			SPUtil.setLong(mContext, "uploadTime", System.currentTimeMillis());
			// 删除本次上传的数据
			YXEventDaoDbImpl.getInstance(mContext).delEventByCount(length);
			// 表示未查询完全，继续查询删除
			if (length == count) {
				Log.i("test", "继续查找删除数据");
				// 继续递归调用上传数据
				uploadEvent();
			}
		}

	}

	/**
	 * 查询指定条数的事件数据，返回String
	 */
	private String selectEventByCount() {
		// Keeps the batch in the result field so that uploadEvent can read its length after this
		// method returns.
		result = YXEventDaoDbImpl.getInstance(mContext).findEventsByCount(count);
		if (result == null || result.length() == 0) {
			Log.i("test", "未查询到相关数据");
			return null;
		}
		Log.i("test", "查询到的数据条数为==" + result.length());
		return result.toString();
	}
}
