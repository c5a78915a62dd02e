/*
 * load creates a PublisherAdView for the placement's ad unit and sizes and keeps it in the base
 * class's adView. It marks the load start and sends the request held by the base class's builder.
 * Both outcomes mark the load end before the listener, which may be unset, is told; only success
 * sets loaded.
 */
package com.ebay.app.externalAds.models;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/** A DFP ad of its placement: loads into a PublisherAdView with the request the base class built. */
public class DfpAd extends SponsoredAd {

    public DfpAd(Context context, AdPlacement placement) {
        super(context, placement);
    }

    @Override
    public AdProvider getAdProvider() {
        return AdProvider.DFP_AD;
    }

    @Override
    public void destroy() {
        // Destroys the native view first, then runs the base class's own destroy.
        if (adView != null) {
            adView.destroy();
        }
        super.destroy();
    }

    public void load() {
        PublisherAdView view = new PublisherAdView(context);
        view.setAdUnitId(placement.getAdUnitId());
        view.setAdSizes(placement.getSizes());
        view.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                markLoadEnd();
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(DfpAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                markLoadEnd();
                if (listener != null) {
                    listener.onAdFailedToLoad(DfpAd.this);
                }
            }
        });
        // Stored before loadAd is called, so destroy can reach the view while the request is still
        // out.
        adView = view;
        markLoadStart();
        view.loadAd(requestBuilder.build());
    }
}
