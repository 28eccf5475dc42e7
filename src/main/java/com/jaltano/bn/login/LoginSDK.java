/*
 * Holds one process-wide LoginData, created with the singleton and never replaced, so every caller
 * reads and writes the same user_id.
 */
package com.jaltano.bn.login;

/**
 * The platform account logged in on this device.
 */
public class LoginSDK {

    private static final LoginSDK instance = new LoginSDK();
    private final LoginData loginData = new LoginData();

    public static LoginSDK getInstance() {
        return instance;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public static class LoginData {
        public String user_id;
    }
}
