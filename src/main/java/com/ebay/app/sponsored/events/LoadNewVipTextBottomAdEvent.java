package com.ebay.app.sponsored.events;

import com.ebay.app.common.models.ad.Ad;

/** The text ad at the bottom of an ad's details. */
public class LoadNewVipTextBottomAdEvent extends LoadSponsoredAdEvent {
    public LoadNewVipTextBottomAdEvent(Ad ad, int adPosition) {
        super(ad, null, adPosition, null);
    }

    public Ad getAd() {
        return (Ad) getData();
    }
}
