package com.ebay.app.sponsoredAd.models;

import com.ebay.app.common.models.ad.Ad;

import java.util.HashMap;
import java.util.Map;

/** The targeting a result list passes to its sponsored (DFP) ads. */
public class DfpParamData {
    private final Map<String, String> mParams = new HashMap<>();

    public DfpParamData() {
    }

    /** The targeting of a slot on an ad's pages: the slot's placement, the ad and its category. */
    public DfpParamData(ca.elnelix.liberty.SponsoredAdPlacement placement, Ad ad) {
        put("placement", placement.name());
        if (ad != null) {
            put("adId", ad.getId());
            put("categoryId", ad.getCategoryId());
        }
    }

    public void setQuery(String query) {
        put("keyword", query);
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    /** The id analytics know the targeting by; none unless put. */
    public String getTrackingId() {
        return mParams.get("trackingId");
    }

    public Map<String, String> getParams() {
        return new HashMap<>(mParams);
    }
}
