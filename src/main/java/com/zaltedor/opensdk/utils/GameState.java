/*
 * Holds process-wide mutable game state: fixed state names, SDK, account and pay version strings,
 * and the last state and action, which start at "loading" and 0.
 */
package com.zaltedor.opensdk.utils;

import com.zaltedor.opensdk.Version;

public class GameState {
	public final static	String stateLogin = "login";
	public final static	String statePlay = "play";
	public final static String statePay = "pay";
	public final static String stateEnroll = "enroll";
	public static String sdkVersionSDK = Version.SDK_VERSION;
	public static String sdkVersionAccount;
	public static String sdkVersionPay;

	public static String gameLastState = "loading";
	public static int gameLastAction = 0;
}
