/*
 * Replaces the base class's failure step. When AdSense fails, it loads a DFP banner from the fixed
 * fallback ad unit. If the banner loads, it fills the container just as an AdSense ad would. If it
 * also fails, the listener gets the original AdSense error code. destroy releases both the AdSense
 * view and the fallback.
 */
package com.ebay.app.externalAds.models;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

/** An AdSense loader that shows a DFP ad in the container when no AdSense ad loads. */
public class FallbackAdLoader extends AdSenseAdLoader {
    private DfpAd fallback;

    public FallbackAdLoader(Context context, DynamicHeightSearchAdRequest request) {
        super(context, request);
    }

    @Override
    protected void onFailedToLoad(int error) {
        fallback = new DfpAd(context, new AdPlacement(SponsoredAd.PlacementType.UNKNOWN, "/ca_app/adsense_fallback", null, AdSize.BANNER));
        fallback.setListener(new SponsoredAd.AdListener.AdListenerAdapter() {
            @Override
            public void onAdLoaded(SponsoredAd ad) {
                container.removeAllViews();
                container.addView(ad.getAdView());
                container.setVisibility(ViewGroup.VISIBLE);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(SponsoredAd ad) {
                listener.onAdFailedToLoad(error);
            }
        });
        fallback.load();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Null when AdSense loaded, because the fallback is created only on failure.
        if (fallback != null) fallback.destroy();
    }
}
