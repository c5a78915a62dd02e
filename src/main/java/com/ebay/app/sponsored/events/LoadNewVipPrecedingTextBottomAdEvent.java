package com.ebay.app.sponsored.events;

import com.ebay.app.common.models.ad.Ad;

/** The text ad above the bottom of an ad's details. */
public class LoadNewVipPrecedingTextBottomAdEvent extends LoadSponsoredAdEvent {
    public LoadNewVipPrecedingTextBottomAdEvent(Ad ad, int adPosition) {
        super(ad, null, adPosition, null);
    }

    public Ad getAd() {
        return (Ad) getData();
    }
}
