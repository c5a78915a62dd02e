package com.ebay.app.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the classifieds API's watchlist (the user's favourites): GET users/{user}/watchlist lists the ads the
 * user starred, the latest first; PUT users/{user}/watchlist/{adId} stars an ad of the store, DELETE un-stars it.
 * The user is named by id or email; an unknown user or ad is a 404.
 */
final class FavoriteEndpoints {
    private final Store store;
    private final CapiXml capi;
    /** Each user's starred ad ids (by user id), the latest last. */
    private final Map<String, List<String>> watchlists = new LinkedHashMap<>();

    FavoriteEndpoints(Store store, CapiXml capi) {
        this.store = store;
        this.capi = capi;
    }

    /** The answer to a watchlist request, or null when it is none. */
    synchronized ClassifiedsApiServer.Reply capi(String method, List<String> path) {
        if (path.size() < 3 || path.size() > 4 || !path.get(0).equals("users") || !path.get(2).equals("watchlist")) {
            return null;
        }
        Store.User user = store.user(path.get(1));
        if (user == null) {
            return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No user " + path.get(1)));
        }
        List<String> starred = watchlists.computeIfAbsent(user.id, id -> new ArrayList<>());
        if (path.size() == 3 && method.equals("GET")) {
            List<Store.Ad> ads = new ArrayList<>();
            for (int i = starred.size() - 1; i >= 0; i--) {
                if (store.ad(starred.get(i)) != null) {
                    ads.add(store.ad(starred.get(i)));
                }
            }
            return ClassifiedsApiServer.xml(200, capi.ads(ads.size(), ads, null));
        }
        if (path.size() == 4 && (method.equals("PUT") || method.equals("DELETE"))) {
            String adId = path.get(3);
            if (store.ad(adId) == null) {
                return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No ad " + adId));
            }
            starred.remove(adId);
            if (method.equals("PUT")) {
                starred.add(adId);
            }
            return new ClassifiedsApiServer.Reply(method.equals("PUT") ? 200 : 204, null, null);
        }
        return null;
    }
}
