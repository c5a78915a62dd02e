/*
 * Loads one AdSense for Shopping native ad through a SearchAdController and returns an empty frame
 * at once. When the controller reports success, it builds and fills the ad view, puts it in the
 * frame and then marks the SponsoredAd loaded; a failure marks it failed. The frame is the network
 * view that AdNetwork attaches to the SponsoredAd.
 */
package com.belrevex.commercialsdk.afsh_native;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.belrevex.commercialsdk.partners.AdNetwork;
import com.google.android.gms.ads.afsn.AdListener;
import com.google.android.gms.ads.afsn.SearchAdController;
import com.google.android.gms.ads.afsn.search.SearchAdOptions;
import com.google.android.gms.ads.afsn.search.SearchAdRequest;

/** AdSense for Shopping native ads: one native ad of the slot's query, drawn under the slot's label. */
public class AdSenseForShoppingNativeNetwork extends AdNetwork {

    @Override
    public SponsoredAdType getSponsoredAdType() {
        return SponsoredAdType.AdSenseForShoppingNative;
    }

    @Override
    protected View createAdView(Activity activity, AdConfiguration configuration, SponsoredAd ad) {
        // Precondition: the configuration must be of the native shopping type, or the cast throws.
        AdSenseForShoppingNativeConfiguration config = (AdSenseForShoppingNativeConfiguration) configuration;
        // Returned empty and filled only when the ad loads, so the view can be attached before the
        // load ends.
        FrameLayout holder = new FrameLayout(activity);
        // A one-element array lets the listener, which is created in the controller's constructor
        // call, reach the controller once it is assigned.
        SearchAdController[] controller = new SearchAdController[1];
        controller[0] = new SearchAdController(activity, config.getLabel(), config.getSubType(),
                new SearchAdOptions.Builder().setNumAdsRequested(1).setChannel(config.getChannel()).build(),
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        View adView = controller[0].createAdView();
                        controller[0].populateAdView(adView, config.getLabel());
                        holder.addView(adView);
                        // Called after the ad view is in the frame, so the SponsoredAd turns
                        // visible with its content present.
                        ad.onLoadResult(true);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        ad.onLoadResult(false);
                    }
                });
        // Uses the display text when no query is set; if both are null, the request carries a null
        // query.
        String query = config.getQuery() != null ? config.getQuery() : config.getDisplayText();
        controller[0].loadAds(new SearchAdRequest.Builder().setQuery(query).build());
        return holder;
    }
}
