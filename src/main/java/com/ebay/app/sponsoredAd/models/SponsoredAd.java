package com.ebay.app.sponsoredAd.models;

import android.view.View;

/** A loaded sponsored ad: the view its slot shows. */
public class SponsoredAd {
    private final View adView;

    public SponsoredAd(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }
}
