/*
 * Fields are set one by one; product id and name have no getters here, so only price and pay SDK
 * type can be read back, and both stay 0 if unset.
 */
package com.zaltedor.opensdk;

/**
 * A finished payment, handed to each IYXSDKListener.onPayResult.
 */
public class PayResult {
	private String productID;
	private String productName;
	private int price;
	private int paySdkType;

	public void setProductID(String productID) {
		this.productID = productID;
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

	public int getPaySdkType() {
		return paySdkType;
	}

	public void setPaySdkType(int paySdkType) {
		this.paySdkType = paySdkType;
	}
}
