package com.ebay.app.common.config;

import com.ebay.app.common.models.ad.Ad;

/** What an ad's status means to the screens. */
public class AdStatusConfig {
    /** Refused by the site's review. */
    public boolean isRejected(Ad ad) {
        return ad.getStatus() == Ad.AdStatus.REJECTED;
    }
}
