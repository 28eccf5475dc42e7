package com.jaltano.sdk.entity;

/**
 * Real-name info of the logged-in account; verified when both are set.
 */
public class AccountInfoEntity {
	public String real_id;
	public String real_name;
}
