package com.zaltedor.opensdk.bean;

/**
 * What to share; its type picks the share plugin, e.g. "TYPE_WX_AppMessage".
 */
public class YXShareBean {
	private String shareType;

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
}
