/*
 * Shows one AdSense search ad in an inflated container. Each SenseAdEvent builds a new loader for
 * the event's request and the screen width. It builds a FallbackAdLoader when the feature toggle
 * asks for it. The loader being replaced is kept as previousAdLoader until the new ad reports
 * loaded, so the old ad stays in place until then. Ad loads and clicks are sent to analytics. The
 * bus subscription and the current loader follow pause and resume. onDestroy empties and hides the
 * container and destroys both loaders.
 */
package com.ebay.app.externalAds.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.externalAds.events.SenseAdEvent;
import com.ebay.app.externalAds.models.AdSenseAdLoader;
import com.ebay.app.externalAds.models.FallbackAdLoader;
import com.ebay.app.features.FeatureToggles;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This fragment represents an AdSense Ad.
 */
public class AdSenseAdFragment extends BaseFragment {

    private AdSenseAdLoader adLoader;
    /**
     * At most two loaders are alive at once: the current one and the one it replaced.
     */
    private AdSenseAdLoader previousAdLoader;
    private ViewGroup container;
    private int screenWidth;

    private AdSenseAdLoader.AdLoadListener adListener = new AdSenseAdLoader.AdLoadListener() {
        @Override
        public void onAdLoaded() {
            trackEvent("AdSense");
            // The new ad is showing now, so the loader it replaced can be released.
            destroyPreviousAd();
        }

        @Override
        public void onAdLeftApplication() {
            trackEvent("AdSenseClick");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.container = (ViewGroup)inflater.inflate(R.layout.ad_sense_ad_fragment, container, false);
        return this.container;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adLoader != null) adLoader.pause();
        // Unregistering on pause means SenseAdEvents posted while paused are not received and are
        // not replayed later.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        if (adLoader != null) adLoader.resume();

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        clearAds();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SenseAdEvent event) {
        loadAd(event.getContext(), event.getAdRequest());
    }

    private void loadAd(Context context, DynamicHeightSearchAdRequest request) {
        // If a second event comes before the first ad loads, the oldest loader is dropped here.
        // With current A, one event gives previous A and current B. Another event before B loads
        // destroys A, leaving previous B and current C.
        destroyPreviousAd();
        previousAdLoader = adLoader;

        if ((new FeatureToggles()).useFallbackAdLoader()) {
            adLoader = new FallbackAdLoader(context, request);
        } else {
            adLoader = new AdSenseAdLoader(context, request);
        }

        // The container comes from onCreateView, and registration happens only in onResume, so the
        // container is set before any event can reach this call.
        adLoader.setUp(adListener, container, screenWidth);
        adLoader.load();
    }

    private void clearAds() {
        // The container is emptied and hidden before the loaders are destroyed.
        clearContainer();
        destroyPreviousAd();
        destroyAd();
    }

    private void clearContainer() {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    private void destroyPreviousAd() {
        if (previousAdLoader != null) {
            previousAdLoader.destroy();
            previousAdLoader = null;
        }
    }

    private void destroyAd() {
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
    }

    private void trackEvent(String action) {
        (new AnalyticsTracker()).createEvent().sendEvent(action);
    }
}
