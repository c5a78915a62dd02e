package com.ebay.app.externalAds.events;

import android.content.Context;

import com.ebay.app.externalAds.models.DfpAd;

/** Asks the DFP slot of an ad's details to load its ad. */
public class DfpAdEvent extends AdEvent {
    public DfpAdEvent(Context context, DfpAd adRequest) {
        super(context, adRequest);
    }
}
