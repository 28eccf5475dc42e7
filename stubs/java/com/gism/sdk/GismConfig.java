package com.gism.sdk;

import android.app.Application;

/** Stand-in for UC Gism's settings. */
public class GismConfig {
    String appId, appName, channel;

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
