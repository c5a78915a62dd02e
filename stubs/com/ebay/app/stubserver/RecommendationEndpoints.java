package com.ebay.app.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the classifieds API's recommendation endpoints: an ad's similar items
 * (GET ads/{adId}/similar-items) are the other active ads of its category, newest first.
 */
final class RecommendationEndpoints {
    private final Store store;
    private final CapiXml capi;

    RecommendationEndpoints(Store store, CapiXml capi) {
        this.store = store;
        this.capi = capi;
    }

    /** The answer to a recommendation request, or null when it is none. */
    ClassifiedsApiServer.Reply capi(String method, List<String> path) {
        if (!method.equals("GET") || path.size() != 3 || !path.get(0).equals("ads") || !path.get(2).equals("similar-items")) {
            return null;
        }
        Store.Ad ad = store.ad(path.get(1));
        if (ad == null) {
            return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No ad " + path.get(1)));
        }
        Map<String, String> sameCategory = new LinkedHashMap<>();
        sameCategory.put("categoryId", ad.categoryId);
        sameCategory.put("ad-status", "ACTIVE");
        List<Store.Ad> similar = new ArrayList<>();
        for (Store.Ad other : store.search(sameCategory)) {
            if (!other.id.equals(ad.id)) {
                similar.add(other);
            }
        }
        return ClassifiedsApiServer.xml(200, capi.ads(similar.size(), similar, null));
    }
}
