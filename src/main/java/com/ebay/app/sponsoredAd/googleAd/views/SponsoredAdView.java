package com.ebay.app.sponsoredAd.googleAd.views;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a sponsored slot shows its ad in. */
public abstract class SponsoredAdView extends FrameLayout {
    protected SponsoredAdView(Context context) {
        super(context);
    }
}
