/*
 * Loads an AdSense for Search text ad into a SearchAdView and reports the outcome to the
 * SponsoredAd. AdNetwork.loadAd calls createAdView and attaches the returned view while the load
 * is still running.
 */
package com.belrevex.commercialsdk.adsense;

import android.app.Activity;
import android.view.View;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.belrevex.commercialsdk.partners.AdNetwork;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

/** AdSense for Search text ads: a SearchAdView with the slot's client id and query. */
public class AdSenseNetwork extends AdNetwork {

    @Override
    public SponsoredAdType getSponsoredAdType() {
        return SponsoredAdType.AdSense;
    }

    @Override
    protected View createAdView(Activity activity, AdConfiguration configuration, SponsoredAd ad) {
        // The configuration must be an AdSenseConfiguration or a subclass, such as the shopping
        // one; any other type throws ClassCastException.
        AdSenseConfiguration adSense = (AdSenseConfiguration) configuration;
        SearchAdView view = new SearchAdView(activity);
        view.setAdUnitId(adSense.getClientId());
        view.setAdSize(AdSize.SEARCH);
        // Set before loadAd, so the outcome of this load reaches ad.onLoadResult.
        view.setAdListener(loadResultListener(ad));
        // Of the configuration only the client id, the query and the ad count reach the request.
        view.loadAd(new DynamicHeightSearchAdRequest.Builder()
                .setQuery(adSense.getQuery())
                .setNumber(adSense.getNumberOfAds())
                .build());
        return view;
    }
}
