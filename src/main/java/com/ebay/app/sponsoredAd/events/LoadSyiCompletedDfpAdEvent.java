package com.ebay.app.sponsoredAd.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent;

/** The ad on the screen that tells an ad was posted. */
public class LoadSyiCompletedDfpAdEvent extends LoadSponsoredAdEvent {
    public LoadSyiCompletedDfpAdEvent(Ad ad) {
        super(ad, null, 0, null);
    }
}
