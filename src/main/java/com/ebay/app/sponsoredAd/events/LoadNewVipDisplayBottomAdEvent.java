package com.ebay.app.sponsoredAd.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent;

/** The display ad at the bottom of an ad's details. */
public class LoadNewVipDisplayBottomAdEvent extends LoadSponsoredAdEvent {
    public LoadNewVipDisplayBottomAdEvent(Ad ad) {
        super(ad, null, 0, null);
    }
}
