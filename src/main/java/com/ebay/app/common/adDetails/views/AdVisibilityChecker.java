package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.models.ad.Ad;

/** Whether a neighbouring ad gets a page to swipe to: one that has a details page. */
public class AdVisibilityChecker {
    public boolean shouldShow(Ad ad) {
        return ad != null && ad.hasVIP();
    }
}
