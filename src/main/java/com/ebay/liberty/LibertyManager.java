package com.ebay.liberty;

/** Starts the sponsored-ads SDK (Liberty) once per process. */
public class LibertyManager {
    private boolean mInitialized;
    private boolean mStarted;

    public synchronized void initialize() {
        mInitialized = true;
    }

    /** A screen that shows sponsored ads opened: the SDK's session starts. */
    public synchronized void start() {
        mStarted = true;
    }

    public synchronized boolean isInitialized() {
        return mInitialized;
    }
}
