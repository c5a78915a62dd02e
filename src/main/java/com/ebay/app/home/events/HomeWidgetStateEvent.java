package com.ebay.app.home.events;

import com.ebay.app.home.models.HomeScreenWidget;

/**
 * Posted when a home screen widget changes state, with the state it left.
 */
public class HomeWidgetStateEvent {
    private final HomeScreenWidget mWidget;
    private final HomeScreenWidget.State mOldState;

    public HomeWidgetStateEvent(HomeScreenWidget widget, HomeScreenWidget.State oldState) {
        mWidget = widget;
        mOldState = oldState;
    }

    public HomeScreenWidget getWidget() {
        return mWidget;
    }

    public HomeScreenWidget.State getOldState() {
        return mOldState;
    }
}
