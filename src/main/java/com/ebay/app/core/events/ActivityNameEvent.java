package com.ebay.app.core.events;

/** The screen the user came from (sticky). */
public class ActivityNameEvent {
    private final String mActivityName;

    public ActivityNameEvent(String activityName) {
        mActivityName = activityName;
    }

    public String getActivityName() {
        return mActivityName;
    }
}
