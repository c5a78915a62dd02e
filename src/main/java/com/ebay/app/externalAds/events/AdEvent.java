/*
 * Carries a context and the DfpAd to load to a DFP slot. The subclasses only fix the event's type,
 * so each slot hears its own kind of request.
 */
package com.ebay.app.externalAds.events;

import android.content.Context;

import com.ebay.app.externalAds.models.DfpAd;

/** Asks a DFP ad slot to load its ad. */
public class AdEvent {
    private final Context context;
    private final DfpAd adRequest;

    public AdEvent(Context context, DfpAd adRequest) {
        this.context = context;
        this.adRequest = adRequest;
    }

    public Context getContext() {
        return context;
    }

    public DfpAd getAdRequest() {
        return adRequest;
    }
}
