package com.ebay.app.search.widgets.events;

/** A quick-filter field (the location search field) gained or lost the focus. */
public class FocusChangedEvent {
    private final boolean hasFocus;

    public FocusChangedEvent(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public boolean hasFocus() {
        return hasFocus;
    }
}
