/*
 * init asks PluginFactory for a fresh push plugin, keeps it and starts it; when no class is
 * configured or it cannot be loaded, only a log line results.
 */
package com.zaltedor.opensdk.plugin;

import com.zaltedor.opensdk.PluginFactory;
import com.zaltedor.opensdk.interfaces.IYXPush;
import com.zaltedor.opensdk.utils.LogUtil;

/**
 * Push entry point: starts the configured push plugin (type 3); without one it does nothing.
 */
public class YXPush {
	private static final String TAG = YXPush.class.getSimpleName();
	private static YXPush instance;
	private IYXPush pushPlugin;

	private YXPush() {
	}

	public static YXPush getInstance() {
		if (instance == null) {
			instance = new YXPush();
		}
		return instance;
	}

	public void init() {
		// Each init call builds a new plugin, replaces the one kept before and starts push again.
		pushPlugin = (IYXPush) PluginFactory.getInstance().initPlugin(IYXPush.PLUGIN_TYPE);
		if (pushPlugin == null) {
			LogUtil.iT(TAG, "YXPushPlugin is null");
			return;
		}
		pushPlugin.startPush();
	}
}
