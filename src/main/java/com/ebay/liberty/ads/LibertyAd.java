/*
 * Wraps a loaded Liberty ad in the app's sponsored-ad view so a slot can show it; the ad is added
 * as the view's child.
 */
package com.ebay.liberty.ads;

import android.content.Context;

import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.ebay.app.sponsoredAd.googleAd.views.SponsoredAdView;

/** A slot's view holding the ad Liberty loaded. */
public class LibertyAd extends SponsoredAdView {
    private final SponsoredAd ad;

    public LibertyAd(Context context, SponsoredAd ad) {
        super(context);
        this.ad = ad;
        addView(ad);
    }

    public SponsoredAd getAd() {
        return ad;
    }

    /**
     * The configuration is read from the wrapped ad on each call.
     */
    public AdConfiguration getBaseConfiguration() {
        return ad.getConfiguration();
    }
}
