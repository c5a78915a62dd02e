package com.ebay.app.search.models;

/** Where a search was started; user-scoped searches of some origins carry the full search params. */
public enum SearchOrigin {
    SRP, SELLER_CAROUSEL, POA_ORGANIC, POA_ADMARKT
}
