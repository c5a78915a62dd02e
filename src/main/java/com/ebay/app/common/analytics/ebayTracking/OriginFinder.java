/*
 * Maps a VIP page view to a VIPOrigin. A deep link with a referrer takes priority. Otherwise the
 * current page name picks the origin, with the homepage split further by card name and VIP-to-VIP
 * views using the last recorded swipe direction. The swipe state lives in this object, so
 * setLastSwipeDirection and getOrigin must be called on the same instance, as
 * HadoopAnalyticsListener does.
 */
package com.ebay.app.common.analytics.ebayTracking;

import android.text.TextUtils;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.analytics.DeepLinkData;
import com.ebay.app.common.analytics.DeepLinkDataHolder;

/**
 * This class is responsible for calculating the VIP origin.
 * <ul>
    <li>Deep link with a referrer -> return Referrer</li>
    <li>Normal case we have a current page name -> return corresponding ORIGIN</li>
    <li>VIP swipe case -> return the last swipe direction</li>
    <li>Anything else -> return Other</li></ul>
 */

class OriginFinder {

    private final DeepLinkDataHolder mDeepLinkDataHolder;
    /**
     * Null until the first swipe and never reset after that, so every later VIP-to-VIP view reuses
     * the last direction.
     */
    private VIPOrigin mLastSwipeDirection;

    OriginFinder() {
        this(DeepLinkDataHolder.getInstance());
    }

    OriginFinder(DeepLinkDataHolder deepLinkDataHolder) {
        mDeepLinkDataHolder = deepLinkDataHolder;
    }

    VIPOrigin getOrigin(AnalyticsTracker tracker, String currentPageName) {

        // check the deep link data as well.
        DeepLinkData deepLinkData = mDeepLinkDataHolder.getDeepLinkData();

        VIPOrigin origin;

        // The referrer check comes first, so it overrides any page name; for example, a stored
        // referrer with page "WatchList" still yields Referrer.
        if (deepLinkData != null && deepLinkData.getReferrer() != null) {

            // URI Deep Link case
            origin = VIPOrigin.Referrer;
        } else if (currentPageName != null){

            switch (currentPageName) {
                // Opening a VIP from a VIP or eVIP page is treated as a swipe.
                case "VIP":
                case "eVIP":
                    origin = getLastSwipeDirection();
                    break;

                // Posters other ads
                case "ResultsUserAds":
                    origin = VIPOrigin.PostersOtherAds;
                    break;

                // Search listing page
                case "ResultsBrowseList":
                // Browse, search and saved-search result lists all report the same SRP origin.
                case "SavedSearchResultsList":
                case "ResultsSearchList":
                    origin = VIPOrigin.SRP;
                    break;

                //tab
                case "WatchList":
                    origin = VIPOrigin.WatchList;
                    break;

                case "Homepage":
                    // for the case of homepage we need a custom value per card name
                    if (!TextUtils.isEmpty(tracker.getCardName())) {
                        String cardName = tracker.getCardName();
                        switch (cardName){
                            case "NearLocationCard":
                                origin = VIPOrigin.NearbyStripe;
                                break;
                            case "SavedSearchCard":
                                origin = VIPOrigin.SavedSearchStripe;
                                break;
                            case "AdPerformanceCard":
                                origin = VIPOrigin.BusinessStripe;
                                break;
                            case "FavoritesCard":
                                origin = VIPOrigin.WatchListStripe;
                                break;
                            case "MostRecentSearchCard":
                                origin = VIPOrigin.FeaturedStripe;
                                break;
                            case "RecentCategoryCard":
                                origin = VIPOrigin.BuySellStripe;
                                break;
                            default:
                                origin = VIPOrigin.Other;
                                break;
                        }
                    } else {
                        origin = VIPOrigin.Other;
                    }
                    break;
                default:
                    origin = VIPOrigin.Other;
                    break;
            }
        } else {
            origin = VIPOrigin.Other;
        }

        return origin;
    }

    private VIPOrigin getLastSwipeDirection(){
        // Before any swipe has been seen, this returns Other rather than a direction.
        return (mLastSwipeDirection ==  null) ? VIPOrigin.Other : mLastSwipeDirection;
    }

    void setLastSwipeDirection(String direction) {
        // Any direction containing "left" means PreviousVip, and every other string means NextVip;
        // direction must be non-null, which the listener checks before calling.
        if(direction.contains("left")) {
            mLastSwipeDirection = VIPOrigin.PreviousVip;
        } else {
            mLastSwipeDirection = VIPOrigin.NextVip;
        }
    }

}
