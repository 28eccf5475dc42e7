package com.jaltano.sdk.utils;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the Google Play services advertising id client: this device has no Play services,
 * so it has no advertising id.
 */
public class AdvertisingIdClient {

    public static AdInfo getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services not available");
    }

    public static class AdInfo {
        private final String id;

        public AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
