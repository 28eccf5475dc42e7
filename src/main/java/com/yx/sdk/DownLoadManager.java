/*
 * Builds a system download request for the URL, queues it through the activity's download service
 * and logs the id the system assigns; nothing here keeps that id afterwards.
 */
package com.yx.sdk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.zaltedor.opensdk.utils.LogUtil;

/**
 * Hands a download to the system's DownloadManager, which shows its progress and a notice when
 * it is done.
 */
public class DownLoadManager {
	private static final String TAG = DownLoadManager.class.getSimpleName();
	private static DownLoadManager instance;

	private DownLoadManager() {
	}

	public static DownLoadManager getInstance() {
		if (instance == null) {
			instance = new DownLoadManager();
		}
		return instance;
	}

	public void startDownLoad(Activity activity, String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// enqueue returns the download's id at once, and the transfer runs in the system service,
		// so this method does not wait for it to finish.
		long id = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		LogUtil.iT(TAG, "download " + id + ": " + url);
	}
}
