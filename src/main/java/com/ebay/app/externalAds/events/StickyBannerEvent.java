package com.ebay.app.externalAds.events;

import android.content.Context;

import com.ebay.app.externalAds.models.DfpAd;

/** Asks the banner stuck to the bottom of a screen to load its ad. */
public class StickyBannerEvent extends AdEvent {
    public StickyBannerEvent(Context context, DfpAd adRequest) {
        super(context, adRequest);
    }
}
