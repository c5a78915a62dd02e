package com.ebay.app.common.analytics.ebayTracking;

import com.ebay.app.common.analytics.DeepLinkData;
import com.ebay.app.common.analytics.DeepLinkDataHolder;

enum VIPOrigin {
    WatchListStripe,            // VIP Triggered from watchlist stripe
    NearbyStripe,                // VIP triggered from nearby stripe
    BusinessStripe,              // VIP triggered from business stripe
    FeaturedStripe,              // VIP triggered from featured stripe
    SavedSearchStripe,           // VIP triggered from saved searches stripe
    BuySellStripe,              // VIP triggered from buy/sell stripe
    PostersOtherAds,            // VIP triggered from posters other ads view
    PreviousVip,                // VIP triggered from swiping on other vips -> start of swipe
    NextVip,                    // VIP triggered from swiping on other vips -> end of swipe
    SRP,                        // VIP triggered from an SRP experience
    WatchList,                  // VIP triggered from a user watch list
    Referrer,                   // VIP triggered from a deep link referrer
    Other;                      // a catch all for anything that is not handled by the origins

    @Override
    public String toString() {
        // These strings, not the enum names, are what is sent as the origin.
        switch (this){
            case WatchListStripe:
                return HadoopConstants.Origins.WATCH_LIST_STRIPE;
            case SavedSearchStripe:
                return HadoopConstants.Origins.SAVED_SEARCH_STRIPE;
            case FeaturedStripe:
                return HadoopConstants.Origins.FEATURED_STRIPE;
            case NearbyStripe:
                return HadoopConstants.Origins.NEAR_BY_STRIPE;
            case BusinessStripe:
                return HadoopConstants.Origins.BUSINESS_STRIPE;
            case BuySellStripe:
                return HadoopConstants.Origins.BUY_SELL_STRIPE;
            case PostersOtherAds:
                return HadoopConstants.Origins.POSTERS_OTHER_ADS;
            case NextVip:
                return HadoopConstants.Origins.VIP_NEXT;
            case PreviousVip:
                return HadoopConstants.Origins.PREVIOUS_VIP;
            case SRP:
                return HadoopConstants.Origins.SRP;
            case WatchList:
                return HadoopConstants.Origins.WATCH_LIST;
            case Referrer:
                // The holder is read again when this runs, separately from OriginFinder's check.
                // With no referrer it falls back to the external app value.
                return getReferrer();
            default:
            // default sits just above Other, so any value without its own case is sent as the
            // Other string.
            case Other:
                return HadoopConstants.Origins.OTHER;
        }
    }

    /**
     * The referrer's toString is used as the origin value.
     */
    public String getReferrer() {
        DeepLinkData deepLinkData = DeepLinkDataHolder.getInstance().getDeepLinkData();
        if (deepLinkData != null &&  deepLinkData.getReferrer() != null) {
            return deepLinkData.getReferrer().toString();
        }
        return HadoopConstants.Origins.EXTERNAL_REFERRER;
    }
}
