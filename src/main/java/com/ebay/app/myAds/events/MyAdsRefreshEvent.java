package com.ebay.app.myAds.events;

/** My Ads is to be loaded again, from the server or from what is kept. */
public class MyAdsRefreshEvent {
    private final boolean mFromServer;

    public MyAdsRefreshEvent() {
        this(true);
    }

    public MyAdsRefreshEvent(boolean fromServer) {
        mFromServer = fromServer;
    }

    public boolean isFromServer() {
        return mFromServer;
    }
}
