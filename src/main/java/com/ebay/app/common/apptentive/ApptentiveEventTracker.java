/*
 * Holds one app-wide engagement event state, shared through a single instance that screens set and
 * read. Reads and writes are synchronized on that instance, and all three setters end in track.
 */
package com.ebay.app.common.apptentive;

import android.app.Activity;

/** The state of the session's engagement event, as the screens that send it report. */
public class ApptentiveEventTracker {
    private static final ApptentiveEventTracker sInstance = new ApptentiveEventTracker();
    /**
     * Starts at PENDING, so the event counts as unsent until a screen reports SENT.
     */
    private ApptentiveEventState mState = ApptentiveEventState.PENDING;

    public static ApptentiveEventTracker getInstance() {
        return sInstance;
    }

    public synchronized void track(Activity activity, ApptentiveEventState state) {
        mState = state;
    }

    /**
     * Same effect as track, which takes the lock.
     */
    public void setEventState(Activity activity, ApptentiveEventState state) {
        track(activity, state);
    }

    public void setState(Activity activity, ApptentiveEventState state) {
        track(activity, state);
    }

    public synchronized ApptentiveEventState getState() {
        return mState;
    }
}
