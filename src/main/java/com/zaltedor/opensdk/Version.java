/*
 * Holds the SDK version string as a public static field.
 */
package com.zaltedor.opensdk;

public class Version {
	/**
	 * 版本号
	 */
	public static String SDK_VERSION = "V1.0.29";
}
