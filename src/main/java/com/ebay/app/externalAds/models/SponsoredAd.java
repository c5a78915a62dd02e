/*
 * Base for sponsored ads requested through Google's DFP PublisherAdRequest. The main constructor
 * binds the ad to its placement and position, then prepares a request builder with the last known
 * location, the content URL and the publisher-provided id. This class builds no adView and sends
 * no request itself; adView, extras and listener are protected fields. Load timing comes from
 * markLoadStart and markLoadEnd, and swapTimestamp gives the time since its previous call.
 */
package com.ebay.app.externalAds.models;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.utils.LocationProvider;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;
import com.ebay.app.userAccount.UserAccountManager;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public abstract class SponsoredAd implements AdInterface {
    private static final String TAG = Logger.makeTag(SponsoredAd.class);

    public static interface AdListener {
        public void onAdLoaded(SponsoredAd ad);

        public void onAdFailedToLoad(SponsoredAd ad);

        public void onAdOpened(SponsoredAd ad);

        public void onAdClosed(SponsoredAd ad);

        /**
         * No-op version of each callback, so a listener can override only the events it needs.
         */
        public static class AdListenerAdapter implements AdListener {
            @Override
            public void onAdLoaded(SponsoredAd ad) {
            }

            @Override
            public void onAdFailedToLoad(SponsoredAd ad) {
            }

            @Override
            public void onAdOpened(SponsoredAd ad) {
            }

            @Override
            public void onAdClosed(SponsoredAd ad) {
            }
        }
    }

    public enum PlacementType {
        UNKNOWN,
        LIST_SEARCH_RESULT,
        ZERO_SEARCH_RESULT,
        WATCHLIST,
        STICKY_BANNER_ON_SRP,
        VIP,
        VIP_ADVERTISING_TAB,
        REPLY_TO_SELLER_EMAIL,
        POST_COMPLETED,
        VIP_GALLERY,
        HOME_SCREEN
    }

    protected PlacementType placementType;
    protected AdPlacement placement;
    protected int position;
    protected int flags = 0;
    protected Context context;

    protected PublisherAdView adView;
    protected PublisherAdRequest.Builder requestBuilder;
    protected Bundle extras;

    protected boolean loaded;

    protected AdListener listener;

    protected long requestStartTime;
    protected long requestEndTime;

    public SponsoredAd(Context context, int position, int flags, AdPlacement placement) {
        // Keeps the application context rather than the one passed in, so the ad does not hold a
        // reference to an activity.
        this.context = context.getApplicationContext();
        this.placementType = placement.getPlacementType();
        this.placement = placement;
        // Writes the placement's own type back onto it; placementType is read first, so both stay
        // equal.
        this.placement.setPlacementType(placementType);
        this.position = position;
        this.flags = flags;

        // The builder must exist before the apply calls below, because each of them adds to it.
        this.requestBuilder = new PublisherAdRequest.Builder();
        // Start and end times both begin at construction, so getLoadDuration returns 0 until a
        // mark is taken.
        resetState();
        applyLocation();
        applyContentUrl();
        applyPublisherId();
    }

    public SponsoredAd(Context context, AdPlacement placement) {
        this(context, 0, 0, placement);
    }

    public SponsoredAd(Context context, int position, AdPlacement placement) {
        this(context, position, 0, placement);
    }

    public View getAdView() {
        return adView;
    }

    private void applyLocation() {
        // DFP Location
        Location loc = LocationProvider.getInstance().getLastLocation();
        if (loc != null) {
            Logger.log(TAG, "setLocation, lat: " + loc.getLatitude() + ", lon: " + loc.getLongitude());
            requestBuilder.setLocation(loc);
        }
    }

    private void applyContentUrl() {
        String contentUrl = placement.getContentUrl();
        // Content URL is added only when the app config enables it and the placement provides one.
        if (AppConfig.getInstance().isContentUrlEnabled() && contentUrl != null) {
            Logger.log(TAG, "Setting contentUrl: " + contentUrl);
            requestBuilder.setContentUrl(contentUrl);
        }
    }

    private void applyPublisherId() {
        String ppid = UserAccountManager.getInstance().getPublisherProvidedId();
        // A null or empty PPID is not set on the request.
        if (!StringUtils.isNullOrEmpty(ppid)) {
            requestBuilder.setPublisherProvidedId(ppid);
            Logger.log(TAG, "Setting PPID (publisher provided ID): " + ppid);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void markLoadStart() {
        requestStartTime = System.currentTimeMillis();
    }

    public void markLoadEnd() {
        requestEndTime = System.currentTimeMillis();
    }

    /**
     * E.g. a start of 1000 ms and an end of 1450 ms give 450; calling markLoadEnd without a fresh
     * markLoadStart measures from construction or from the last start.
     */
    public long getLoadDuration() {
        return requestEndTime - requestStartTime;
    }

    /**
     * Set at construction, so the first swapTimestamp call returns the creation time.
     */
    private long lastTimestamp = System.currentTimeMillis();

    // Returns the previous timestamp and stores the current time
    protected long swapTimestamp() {
        long oldTimestamp = lastTimestamp;
        lastTimestamp = System.currentTimeMillis();
        return oldTimestamp;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Drops the references to the context, listener and ad view; getAdView returns null
        // afterwards.
        context = null;
        listener = null;
        adView = null;
    }

    @Override
    public String toString() {
        return "placement: " + placementType + " position: " + position + " loaded: " + loaded;
    }

    private void resetState() {
        this.loaded = false;
        this.requestStartTime
                = this.requestEndTime
                = System.currentTimeMillis();
    }
}
