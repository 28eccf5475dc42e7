package com.jaltano.sdk.network;

import com.jaltano.sdk.statistics.BnLog;

/**
 * Result of a BnHttpHelper request, delivered on the main looper. data is the response body.
 */
public abstract class HttpCallBack<T> {

	public abstract void onSuccess(T data, int errorCode, String message);

	public void onError(T data, int errorCode, String message) {
		BnLog.easyErrorLog("BnHttpHelper", "request error " + errorCode + " " + message);
	}
}
