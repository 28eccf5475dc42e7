/*
 * Holds payment fields that are filled through setters and read through getters. Nothing checks or
 * defaults a value, so an unset string stays null and an unset price stays 0.
 */
package com.zaltedor.opensdk;

/**
 * One payment request from the game: the product, its price in fen, and what the order step adds.
 */
public class PayParams {
	private String productId;
	private String productName;
	/**
	 * Price in fen, the hundredth of a yuan: 600 means 6.00 yuan.
	 */
	private int price;
	private String paySdk;
	/**
	 * orderID has no default and nothing here builds one, so a pay request sent before it is set
	 * carries null.
	 */
	private String orderID;
	private String extension;
	private String payNotifyUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPaySdk() {
		return paySdk;
	}

	public void setPaySdk(String paySdk) {
		this.paySdk = paySdk;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}
}
