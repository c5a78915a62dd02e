package com.ebay.app.externalAds.events;

import android.content.Context;

import com.ebay.app.externalAds.models.DfpAd;

/** Asks the DFP slot of a search that found nothing to load its ad. */
public class ZsrpAdEvent extends AdEvent {
    public ZsrpAdEvent(Context context, DfpAd adRequest) {
        super(context, adRequest);
    }
}
