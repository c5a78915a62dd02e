package com.ebay.app.tracking;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

/** Reports a tap on a dealer (CAS) ad's Buy button. */
public class CasBuyClickTracker {
    public void track(Ad ad) {
        new AnalyticsTracker().setAd(ad).setCategory("DetailsAndContact").setLabel(ad.getCasBusinessName()).sendEvent("CasBuyClick");
    }
}
