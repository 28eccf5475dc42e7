package com.jaltano.sdk.entity;

import com.jaltano.sdk.platform.BN_Platform;

/**
 * The ids SdkManager loads from META-INF, the manifest and the asset config.
 */
public class SdkInfo {
	public String xmlChannel;
	public String gameId;
	public String channelId;
	public String appId;
	public String paySign;
	public String appType;
	public String specialGameType;
	public String advertisingId;
	public int orientation = BN_Platform.LANDSCAPE;
	/** Cached tri-state of SdkManager.isFx / isChannelBn: -1 until probed, then 0 or 1. */
	public int isFx = -1;
	public int isChannelBn = -1;
}
