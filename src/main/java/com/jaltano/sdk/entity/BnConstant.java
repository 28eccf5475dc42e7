package com.jaltano.sdk.entity;

import com.jaltano.sdk.utils.AssetsUtils;
import com.jaltano.sdk.utils.JsonUtils;
import com.jaltano.sdk.utils.SdkManager;

/**
 * The platform server's addresses: the host is the setting BN_HOST of
 * yhsdk/config/yh_sdk_config.json, read when first used.
 */
public class BnConstant {

	/** Order status: answers status 1 when the order is paid. */
	public static String CHECK_ORDER;

	static {
		String host = "";
		try {
			host = JsonUtils.getJsonDataValue(AssetsUtils.getFile(SdkManager.getInstance().getAppContext(),
					"yhsdk/config/yh_sdk_config.json"), "BN_HOST");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		CHECK_ORDER = host + "/order/check";
	}
}
