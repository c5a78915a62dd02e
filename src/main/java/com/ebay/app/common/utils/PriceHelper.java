package com.ebay.app.common.utils;

/** Keeps a screen's prices up to date while it is shown (between start and stop). */
public class PriceHelper {
    private final PriceCallbacks mCallbacks;
    private boolean mStarted;

    public PriceHelper(PriceCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }
}
