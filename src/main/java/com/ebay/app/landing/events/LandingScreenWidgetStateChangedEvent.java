package com.ebay.app.landing.events;

import com.ebay.app.home.models.LandingScreenWidget;

/**
 * Posted when a landing screen widget's state changes, with the state it left.
 */
public class LandingScreenWidgetStateChangedEvent {
    private final LandingScreenWidget mWidget;
    private final LandingScreenWidget.State mOldState;

    public LandingScreenWidgetStateChangedEvent(LandingScreenWidget widget, LandingScreenWidget.State oldState) {
        mWidget = widget;
        mOldState = oldState;
    }

    public LandingScreenWidget getWidget() {
        return mWidget;
    }

    public LandingScreenWidget.State getOldState() {
        return mOldState;
    }
}
