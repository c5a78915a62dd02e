package com.belrevex.commercialsdk.partners;

import android.app.Activity;
import android.view.View;

import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.ads_configuration.AdPageConfig;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.belrevex.commercialsdk.provider.AdProvider;

/** A network that shows its ad in a view of its own SDK, put into a {@link SponsoredAd}. */
public abstract class AdNetwork implements AdProvider {

    @Override
    public SponsoredAd loadAd(Activity activity, AdConfiguration configuration, AdPageConfig adPageConfig,
                              LoadCallback callback, boolean isReplacement) {
        SponsoredAd ad = new SponsoredAd(activity, configuration, callback);
        ad.setNetworkView(createAdView(activity, configuration, ad));
        ad.attachViews();
        return ad;
    }

    /** Builds the network's view and starts its load; the load's outcome goes to ad.onLoadResult. */
    protected abstract View createAdView(Activity activity, AdConfiguration configuration, SponsoredAd ad);

    /** A Google Mobile Ads listener that hands the load's outcome to ad.onLoadResult. */
    protected static com.google.android.gms.ads.AdListener loadResultListener(final SponsoredAd ad) {
        return new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                ad.onLoadResult(true);
            }

            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                ad.onLoadResult(false);
            }
        };
    }
}
