package com.ebay.app.common.analytics.ebayTracking;

public class TrackingConfig {

    private final String mHost;
    private final boolean mEnabled;

    /**
     * This is the shared disabled instance. It has no host and never wires the listener.
     */
    private static TrackingConfig sOff = new TrackingConfig();

    /**
     * Constructor used to disable tracking
     * Will return false if isEnabled is called
     */
    private TrackingConfig() {
        mHost   = null;
        mEnabled = false;
    }

    /**
     * Constructor used to enable tracking
     * Will return true if isEnabled is called
     * @param host the host tracking events are sent to
     */
    public TrackingConfig(String host) {
        // Creating an enabled config registers the Hadoop listener, but only the first time in the
        // process.
        mHost   = host;
        mEnabled = true;

        // side effect: wires the Hadoop listener to analytics
        new HadoopAnalyticsListener().wireToAnalytics();
    }

    public static TrackingConfig off() {
        return sOff;
    }

    public String getHost() {
        return mHost;
    }

    // whether tracking data should be transmitted to Hadoop
    public boolean isEnabled() { return mEnabled; }

}
