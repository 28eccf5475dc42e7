package com.jaltano.channel.sdk;

/**
 * Stand-in for the platform's channel library: this build is the platform's own channel, "bn".
 */
public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    public String getChannel() {
        return "bn";
    }
}
