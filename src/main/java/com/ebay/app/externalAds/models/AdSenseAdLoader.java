/*
 * setUp must run before load, since the AdListener callbacks write into the stored container and
 * call the stored listener. load builds a fresh SearchAdView for the app's AdSense client id. Only
 * on success does it move that view into the container and make the container visible. A failed
 * load goes through onFailedToLoad, which a subclass can override to try something else. pause,
 * resume and destroy pass on to the view when one exists.
 */
package com.ebay.app.externalAds.models;

import android.content.Context;
import android.view.ViewGroup;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.elnelix.ca.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

/** Loads an AdSense for Search ad of a request into a container, which shows once the ad has loaded. */
public class AdSenseAdLoader {

    /** Hears how the ad's load went and when its click left the app. */
    public abstract static class AdLoadListener {
        /**
         * Each callback does nothing by default, so a listener overrides only the ones it needs.
         */
        public void onAdLoaded() {
        }

        public void onAdLeftApplication() {
        }

        public void onAdFailedToLoad(int error) {
        }
    }

    protected final Context context;
    protected final DynamicHeightSearchAdRequest request;
    protected AdLoadListener listener;
    protected ViewGroup container;
    protected SearchAdView adView;

    public AdSenseAdLoader(Context context, DynamicHeightSearchAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public void setUp(AdLoadListener listener, ViewGroup container, int width) {
        this.listener = listener;
        this.container = container;
    }

    public void load() {
        adView = new SearchAdView(context);
        adView.setAdUnitId(AppContextHolder.getContext().getString(R.string.adsense_client_id));
        adView.setAdSize(AdSize.SEARCH);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Replaces whatever the container held, so only the loaded ad shows.
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(ViewGroup.VISIBLE);
                listener.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onFailedToLoad(loadAdError.getCode());
            }
        });
        adView.loadAd(request);
    }

    /**
     * Receives the LoadAdError's code; FallbackAdLoader overrides it to try a DFP ad before
     * reporting the failure.
     */
    protected void onFailedToLoad(int error) {
        listener.onAdFailedToLoad(error);
    }

    public void pause() {
        if (adView != null) adView.pause();
    }

    public void resume() {
        if (adView != null) adView.resume();
    }

    public void destroy() {
        if (adView != null) adView.destroy();
        // Cleared even when it was already null, so later pause or resume calls are skipped until
        // load runs again.
        adView = null;
    }
}
