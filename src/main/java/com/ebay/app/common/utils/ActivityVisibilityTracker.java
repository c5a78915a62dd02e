package com.ebay.app.common.utils;

import android.view.View;

/** Shows a screen's content once its window is laid out, while started. */
public class ActivityVisibilityTracker {
    private final ActivityCallbacks mCallbacks;
    private boolean mStarted;

    public ActivityVisibilityTracker(ActivityCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void start() {
        mStarted = true;
        final View content = mCallbacks.getContentView();
        content.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted) {
                    mCallbacks.showContent();
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }
}
