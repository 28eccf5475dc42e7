package com.jaltano.sdk.utils;

import android.content.Context;

/**
 * Process-wide platform state: the contexts the platform reads through and which ad reporters
 * are on.
 */
public class BnSdkStateManager {

	private static final BnSdkStateManager instance = new BnSdkStateManager();
	/** Set by SdkManager.create. */
	public Context applicationContext;
	/** The activity the platform was started with. */
	public Context initContext;
	private boolean gdt, uc, ks, bd, touTiao, touTiaoApi;
	private String bn_order_id;

	public static BnSdkStateManager getInstance() {
		return instance;
	}

	public boolean getGdt() {
		return gdt;
	}

	public void setGdt(boolean gdt) {
		this.gdt = gdt;
	}

	public boolean getUc() {
		return uc;
	}

	public void setUc(boolean uc) {
		this.uc = uc;
	}

	public boolean getKs() {
		return ks;
	}

	public void setKs(boolean ks) {
		this.ks = ks;
	}

	public boolean getBd() {
		return bd;
	}

	public void setBd(boolean bd) {
		this.bd = bd;
	}

	public boolean getTouTiao() {
		return touTiao;
	}

	public void setTouTiao(boolean touTiao) {
		this.touTiao = touTiao;
	}

	public boolean isTouTiaoApi() {
		return touTiaoApi;
	}

	public void setTouTiaoApi(boolean touTiaoApi) {
		this.touTiaoApi = touTiaoApi;
	}

	public void setBn_order_id(String bn_order_id) {
		this.bn_order_id = bn_order_id;
	}
}
