package com.ebay.app.common.analytics.ebayTracking;

/**
 * This class defines all of the constants required to send events to hadoop, as they must be sent as a payload with the
 * request
 */
class HadoopConstants {
    public static final String TAG = "ecgClassifiedsTracking";

    // These are the valid origins
    public class Origins {
        /**
         * These exact strings are sent as the event origin, and VIPOrigin maps each enum value to
         * one of them.
         */
        public static final String WATCH_LIST_STRIPE = "hs-watch-stripe";
        public static final String SAVED_SEARCH_STRIPE = "hs-saved-search-stripe";
        public static final String FEATURED_STRIPE = "hs-featured-stripe";
        public static final String NEAR_BY_STRIPE = "hs-near-stripe";
        public static final String BUSINESS_STRIPE = "hs-business-stripe";
        public static final String BUY_SELL_STRIPE = "hs-buysell-stripe";
        public static final String EXTERNAL_REFERRER = "unknown_external_app";
        public static final String POSTERS_OTHER_ADS = "poa";
        public static final String VIP_NEXT = "vip_next";
        public static final String PREVIOUS_VIP = "vip_prev";
        public static final String WATCH_LIST = "wl";
        public static final String SRP = "srp";
        public static final String OTHER = "vip";
    }

    // These are the valid event types
    public class Events {
        /**
         * Only view events exist, matching the single event endpoint in HadoopApi.
         */
        public static final String VIEW_AD = "viewAd";
    }
}
