/*
 * Carries a context and an AdSense for Search request to the slot that loads it. Both values are
 * set once, in the constructor, and are only read back.
 */
package com.ebay.app.externalAds.events;

import android.content.Context;

import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

/** Asks the AdSense slot to load the ads of a request. */
public class SenseAdEvent {
    private final Context context;
    private final DynamicHeightSearchAdRequest adRequest;

    public SenseAdEvent(Context context, DynamicHeightSearchAdRequest adRequest) {
        this.context = context;
        this.adRequest = adRequest;
    }

    public Context getContext() {
        return context;
    }

    public DynamicHeightSearchAdRequest getAdRequest() {
        return adRequest;
    }
}
