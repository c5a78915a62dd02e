/*
 * Holds one sponsored slot's request values in final fields; DfpParams, AdParamsFactory and
 * LibertyAdProvider read them. Two strings are derived from the stored fields on each call: the
 * prefixed ad unit path and a placement/id slot key.
 */
package com.ebay.app.sponsoredAd.models;

import com.belrevex.commercialsdk.ads_configuration.SponsoredAdAttributionPageType;

import ca.elnelix.liberty.SponsoredAdPlacement;

/**
 * What one sponsored slot asks for: where it is (placement, page, Liberty ad unit, DFP ad unit path),
 * the category and the query its ads are about.
 */
public class SponsoredAdParamData {
    private static final String AD_UNIT_PATH_PREFIX = "/ca_app/";
    private final SponsoredAdPlacement placementType;
    private final SponsoredAdAttributionPageType pageType;
    private final String adUnitId;
    private final String categoryId;
    private final String query;

    public SponsoredAdParamData(SponsoredAdPlacement placementType, SponsoredAdAttributionPageType pageType,
                                String adUnitId, String categoryId, String query) {
        this.placementType = placementType;
        this.pageType = pageType;
        this.adUnitId = adUnitId;
        this.categoryId = categoryId;
        this.query = query;
    }

    public SponsoredAdPlacement getPlacementType() {
        return placementType;
    }

    public SponsoredAdAttributionPageType getPageType() {
        return pageType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdUnitPath() {
        // Example: adUnitId "123" gives "/ca_app/123", while a null id gives null rather than
        // "/ca_app/null".
        return adUnitId != null ? AD_UNIT_PATH_PREFIX + adUnitId : null;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getQuery() {
        return query;
    }

    public String getSlot() {
        // There is no null check, so a missing placement or id is written as the text "null", for
        // example "null/null".
        return placementType + "/" + adUnitId;
    }
}
