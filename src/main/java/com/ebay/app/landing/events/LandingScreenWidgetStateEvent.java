package com.ebay.app.landing.events;

import com.ebay.app.home.models.LandingScreenWidget;

/**
 * Posted whenever a landing screen widget's state is set.
 */
public class LandingScreenWidgetStateEvent {
    private final LandingScreenWidget mWidget;

    public LandingScreenWidgetStateEvent(LandingScreenWidget widget) {
        mWidget = widget;
    }

    public LandingScreenWidget getWidget() {
        return mWidget;
    }
}
