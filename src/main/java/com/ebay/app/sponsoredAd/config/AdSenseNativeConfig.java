package com.ebay.app.sponsoredAd.config;

/** AdSense for Shopping native settings of the home feed: its channel and when the user last searched. */
public class AdSenseNativeConfig {
    private final String channel;
    private final long lastQueryTimeStamp;

    public AdSenseNativeConfig(String channel, long lastQueryTimeStamp) {
        this.channel = channel;
        this.lastQueryTimeStamp = lastQueryTimeStamp;
    }

    public String getChannel() {
        return channel;
    }

    public long getLastQueryTimeStamp() {
        return lastQueryTimeStamp;
    }
}
