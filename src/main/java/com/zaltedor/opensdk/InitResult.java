package com.zaltedor.opensdk;

/**
 * Result of a successful SDK init, handed to each IYXSDKListener.onInitResult.
 */
public class InitResult {
}
