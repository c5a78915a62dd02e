package com.ebay.app.common.adDetails.events;

/** A link of the ad's details to a page outside the app was tapped; the details screen opens it. */
public class ExternalWebsiteClickedEvent {
    private final String mUrl;

    public ExternalWebsiteClickedEvent(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
