package com.zaltedor.opensdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A proxy application named in a manifest meta-data entry whose key contains "_YApplication";
 * YXApplication's hooks reach it through YXSDK.
 */
public interface IApplicationListener {
	void onProxyAttachBaseContext(Context base);

	void onProxyCreate();

	void onProxyConfigurationChanged(Configuration newConfig);
}
