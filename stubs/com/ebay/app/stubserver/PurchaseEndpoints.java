// Stand-in of the classifieds API server: its purchase side (features on offer, order review, orders, payments and
// the features they apply to ads), seeded from purchase-data.json. Each answer is computed from the store: the
// prices of the ad's category, a promo code's discount, the taxes of the billing province and the order's total.
package com.ebay.app.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PurchaseEndpoints {
    private static final String NS = "http://www.marketplace.example/schema/";

    private final Store store;
    /** Category id to the features on offer there (name to its options). */
    private final Map<String, JsonObject> features = new LinkedHashMap<>();
    private final JsonObject promoCodes;
    private final JsonObject taxes;

    PurchaseEndpoints(Store store, Path dataFile) throws IOException {
        this.store = store;
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("features").entrySet()) {
            JsonObject byName = new JsonObject();
            for (JsonElement f : e.getValue().getAsJsonArray()) {
                byName.add(f.getAsJsonObject().get("name").getAsString(), f.getAsJsonObject().getAsJsonArray("options"));
            }
            features.put(e.getKey(), byName);
        }
        promoCodes = data.getAsJsonObject("promoCodes");
        taxes = data.getAsJsonObject("taxes");
    }

    ClassifiedsApiServer.Reply handle(String method, List<String> path, Map<String, String> query, byte[] body) throws Exception {
        if (method.equals("GET") && path.size() == 2 && path.get(0).equals("features") && path.get(1).equals("ad")) {
            Store.Ad ad = store.ad(query.get("adId"));
            if (ad == null) {
                return ClassifiedsApiServer.xml(404, CapiXml.error("adId", "No ad " + query.get("adId")));
            }
            return ClassifiedsApiServer.xml(200, featureGroups(ad));
        }
        return null;
    }

    /** The features on offer for the ad: its category's prices; one it has running is not available. */
    private String featureGroups(Store.Ad ad) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feat:feature-groups xmlns:feat=\"" + NS + "feature/v1\">");
        JsonObject offered = offeredIn(ad.categoryId);
        for (Map.Entry<String, JsonElement> group : offered.entrySet()) {
            boolean running = ad.features.contains(group.getKey());
            b.append("<feat:feature-group name=\"").append(group.getKey()).append("\">");
            for (JsonElement o : group.getValue().getAsJsonArray()) {
                JsonObject option = o.getAsJsonObject();
                b.append("<feat:feature option-id=\"").append(option.get("id").getAsString())
                        .append("\" amount=\"").append(option.get("amount").getAsString()).append("\" currency=\"CAD\"");
                if (option.has("duration")) {
                    b.append(" duration=\"").append(option.get("duration").getAsInt())
                            .append("\" duration-unit=\"").append(option.get("unit").getAsString()).append('"');
                }
                b.append(" available=\"").append(!running).append("\"/>");
            }
            b.append("</feat:feature-group>");
        }
        return b.append("</feat:feature-groups>").toString();
    }

    /** The features of the nearest category (the ad's own or an ancestor) that lists some. */
    private JsonObject offeredIn(String categoryId) {
        for (Store.Node n = store.categories.get(categoryId); n != null; n = n.parentId == null ? null : store.categories.get(n.parentId)) {
            if (features.containsKey(n.id)) {
                return features.get(n.id);
            }
        }
        return features.getOrDefault(store.categoryRoot.id, new JsonObject());
    }

    /** The features running on an ad, as RawCapiAd reads them (features-active). */
    static void featuresActive(StringBuilder b, Store.Ad ad) {
        if (ad.features.isEmpty()) {
            return;
        }
        b.append("<feat:features-active xmlns:feat=\"").append(NS).append("feature/v1\">");
        for (String name : ad.features) {
            b.append("<feat:feature-active name=\"").append(CapiXml.esc(name)).append("\"/>");
        }
        b.append("</feat:features-active>");
    }
}
