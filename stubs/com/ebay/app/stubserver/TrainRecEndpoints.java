package com.ebay.app.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the TrainRec recommendation server (the app's TrainRec, its host set by the system property
 * "trainrec.baseUrl" to this server's /trainrec/): POST ads.json records that a user (hashed_id) showed interest
 * in an ad; GET ads/related/{adId}.json answers the ads of that ad's category (the classifieds store's) that users
 * showed interest in, the latest first; GET users/related/{userId}.json the active ads of the categories the user
 * showed interest in that the user has not seen, newest first. Both take at most "size" ids; nothing recorded,
 * none.
 */
final class TrainRecEndpoints {
    private static final Pattern AD_ID = Pattern.compile("\"ad\"\\s*:\\s*\\{\\s*\"ad_id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern USER_ID = Pattern.compile("\"hashed_id\"\\s*:\\s*\"([^\"]*)\"");

    private final Store store;
    /** The interests recorded, oldest first: {ad id, user id}. */
    private final List<String[]> interests = new ArrayList<>();

    TrainRecEndpoints(Store store) {
        this.store = store;
    }

    /** The JSON answer (status, body), or null when the request is none of TrainRec's. */
    synchronized String[] handle(String method, List<String> path, Map<String, String> query, byte[] body) {
        if (method.equals("POST") && path.size() == 1 && path.get(0).equals("ads.json")) {
            String json = new String(body, StandardCharsets.UTF_8);
            Matcher ad = AD_ID.matcher(json);
            Matcher user = USER_ID.matcher(json);
            if (!ad.find() || !user.find()) {
                return new String[]{"400", "{\"error\":\"ad.ad_id and user.hashed_id are required\"}"};
            }
            interests.add(new String[]{ad.group(1), user.group(1)});
            return new String[]{"201", "{}"};
        }
        if (!method.equals("GET") || path.size() != 3 || !path.get(1).equals("related") || !path.get(2).endsWith(".json")) {
            return null;
        }
        String id = path.get(2).substring(0, path.get(2).length() - ".json".length());
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        List<String> ids = path.get(0).equals("ads") ? relatedToAd(id) : path.get(0).equals("users") ? forUser(id) : null;
        if (ids == null) {
            return null;
        }
        StringBuilder json = new StringBuilder("[");
        for (String adId : ids.subList(0, Math.min(size, ids.size()))) {
            json.append(json.length() > 1 ? "," : "").append("{\"ad_id\":\"").append(adId).append("\"}");
        }
        return new String[]{"200", json.append("]").toString()};
    }

    private List<String> relatedToAd(String adId) {
        Store.Ad ad = store.ad(adId);
        List<String> related = new ArrayList<>();
        if (ad == null) {
            return related;
        }
        List<String> sameCategory = ids(activeAds(ad.categoryId));
        for (int i = interests.size() - 1; i >= 0; i--) {
            String other = interests.get(i)[0];
            if (!other.equals(adId) && sameCategory.contains(other) && !related.contains(other)) {
                related.add(other);
            }
        }
        return related;
    }

    private List<String> forUser(String userId) {
        List<String> seen = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        for (String[] interest : interests) {
            Store.Ad ad = store.ad(interest[0]);
            if (interest[1].equals(userId) && ad != null) {
                seen.add(ad.id);
                if (!categories.contains(ad.categoryId)) {
                    categories.add(ad.categoryId);
                }
            }
        }
        List<String> recommended = new ArrayList<>();
        for (String categoryId : categories) {
            for (String id : ids(activeAds(categoryId))) {
                if (!seen.contains(id) && !recommended.contains(id)) {
                    recommended.add(id);
                }
            }
        }
        return recommended;
    }

    private List<Store.Ad> activeAds(String categoryId) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("categoryId", categoryId);
        query.put("ad-status", "ACTIVE");
        return store.search(query);
    }

    private static List<String> ids(List<Store.Ad> ads) {
        List<String> ids = new ArrayList<>();
        for (Store.Ad ad : ads) {
            ids.add(ad.id);
        }
        return ids;
    }
}
