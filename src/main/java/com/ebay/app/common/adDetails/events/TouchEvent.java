package com.ebay.app.common.adDetails.events;

import android.view.MotionEvent;

/** A touch on the details page's picture area, handed on to the picture pager under it. */
public class TouchEvent {
    private final MotionEvent mMotionEvent;

    public TouchEvent(MotionEvent motionEvent) {
        mMotionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return mMotionEvent;
    }
}
