package com.jaltano.sdk.entity;

/**
 * Session data the platform's server hands out: the init data with its report switches, the
 * account's real-name info and the channel login. Empty until a login fills it.
 */
public class BnSdkData {

	private static final BnSdkData instance = new BnSdkData();
	private final InitData initData = new InitData();
	private final ChannelLoginEntity channelLoginEntity = new ChannelLoginEntity();
	private AccountInfoEntity accountInfo;

	public static BnSdkData getInstance() {
		return instance;
	}

	public InitData getInitData() {
		return initData;
	}

	public AccountInfoEntity getAccountInfo() {
		return accountInfo;
	}

	public ChannelLoginEntity getChannelLoginEntity() {
		return channelLoginEntity;
	}

	/** Per media: "1" when the client reports its events. */
	public static class InitData {
		public String tt_report;
		public String ks_report;
		public String bd_report;
		public String uc_report;
		public String gdt_report;
	}

	public static class ChannelLoginEntity {
		public String uid;

		public String getUid() {
			return uid;
		}
	}
}
