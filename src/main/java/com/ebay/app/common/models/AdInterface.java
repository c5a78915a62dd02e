/*
 * Contract for ad objects in a list. Each reports which AdProvider kind it is and exposes destroy,
 * pause and resume hooks. The enum lists every provider and placeholder kind an ad item can
 * report.
 */
package com.ebay.app.common.models;

public interface AdInterface {

    /**
     * Declaration order sets each constant's ordinal, so inserting a constant shifts the ordinal
     * of every constant after it.
     */
    public enum AdProvider {
        BLANK,
        ADSENSE_PLACEHOLDER,
        TOP_ADSENSE_PLACEHOLDER,
        DFP_PLACEHOLDER,
        FACEBOOK_TOP_NATIVE_AD_PLACEHOLDER,
        FACEBOOK_TOP_NATIVE_AD,
        FACEBOOK_BACKFILL_AD,
        FACEBOOK_NATIVE_AD,
        ADSENSE_AD,
        ADSENSE_BACKFILL_AD,
        ADSENSE_FOR_SHOPPING_AD,
        SRP_TEXT_AD_PLACEHOLDER,
        SRP_TEXT_AD,
        SRP_TOP_AD_PLACEHOLDER,
        SRP_DISPLAY_AD_PLACEHOLDER,
        SRP_DISPLAY_AD,
        VIEW_MORE_AD,
        DFP_AD,
        CLASSIFIED,
        NATIVE_DFP_AD,
        PREBID_AD,
        PREBID_AD_PLACEHOLDER,
        CAS_AD,
        ZIP_RECRUITER_AD,
        INFO,
        EXTENDED_SEARCH_INFO,
        EBAY_AD,
        SELLER_CAROUSEL,
        ADMARKT_CAROUSEL,
        EMBEDDED_SRP_TOP_AD,
        SMAATO_DISPLAY_AD,
        NUDGE,
        MY_ADS_PAYPAL_NUDGE,
        EMPTY,
        SPONSORED_AD,
        NEW_SRP_TOP_AD,
        NEW_SRP_BOTTOM_AD,
        NEW_SRP_TEXT_AD,
        NEW_SRP_TEXT_AD_PAGE_BASED,
        NEW_SRP_DISPLAY_AD,
        HOME_FEED_DISPLAY_AD,
        HOME_FEED_TEXT_AD,
        HOME_FEED_XPROMO_AD,
        MOVE_AD,
        LIBERTY_AD,
        TREEBAY_AD,
        PUBNATIVE_AD
    }

    void destroy();

    AdProvider getAdProvider();

    void pause();

    void resume();
}
