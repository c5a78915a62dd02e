package com.ebay.app.common.events;

/** A link of a message opened outside the app (geo, tel), by its scheme. */
public class ExternalIntentEvent {
    private final String mScheme;

    public ExternalIntentEvent(String scheme) {
        mScheme = scheme;
    }

    public String getScheme() {
        return mScheme;
    }
}
