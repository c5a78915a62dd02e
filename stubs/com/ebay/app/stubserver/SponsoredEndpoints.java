// Stand-in of the sponsored-ads servers, served by ClassifiedsApiServer from the seed sponsored-data.json:
// Liberty's settings server (GET /liberty/<platform>/v1/settings: the ad configuration of the platform's app, the
// same for every device) with the settings kept in memory, so that a test can change a page's slots as the
// settings' operator would; the partner (Treebay) feed (GET /treebay/search?q=: its items with every word of q in
// their title or description; GET /treebay/items/<id>: an item); PubNative's native ads (GET /api/v3/native: one ad
// built from the request's zone and keywords, with its click and impression links under /pubnative/, which answer
// an empty response, and its icon a picture of the server's /images/; a request without app token or zone gets status
// "error" and no ad).
package com.ebay.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

public final class SponsoredEndpoints {
    public static final Path DATA_FILE = ClassifiedsApiServer.DATA_FILE.resolveSibling("sponsored-data.json");
    private final JsonObject data;
    private final Supplier<String> baseUrl;

    SponsoredEndpoints(Supplier<String> baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        data = JsonParser.parseString(new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The answer to a request under /liberty/, or null for a path it does not serve. */
    synchronized String handle(String root, List<String> path, Map<String, String> query) {
        if (root.equals("liberty") && path.size() == 3 && path.get(1).equals("v1") && path.get(2).equals("settings")
                && data.getAsJsonObject("liberty").has(path.get(0))) {
            return data.getAsJsonObject("liberty").get(path.get(0)).toString();
        }
        if (root.equals("api") && path.equals(List.of("v3", "native"))) {
            return pubNativeAd(query);
        }
        if (root.equals("pubnative")) {
            return "{\"status\":\"ok\"}";
        }
        if (root.equals("treebay") && path.size() == 1 && path.get(0).equals("search")) {
            JsonArray items = new JsonArray();
            for (JsonElement item : data.getAsJsonArray("treebay")) {
                if (matches(item.getAsJsonObject(), query.getOrDefault("q", ""))) {
                    items.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return result.toString();
        }
        if (root.equals("treebay") && path.size() == 2 && path.get(0).equals("items")) {
            for (JsonElement item : data.getAsJsonArray("treebay")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(path.get(1))) {
                    return item.toString();
                }
            }
        }
        return null;
    }

    private String pubNativeAd(Map<String, String> query) {
        JsonObject response = new JsonObject();
        JsonArray ads = new JsonArray();
        String zone = query.get("zoneid");
        if (query.get("apptoken") == null || zone == null) {
            response.addProperty("status", "error");
        } else {
            String keywords = query.getOrDefault("keywords", "").replace(',', ' ');
            JsonObject ad = new JsonObject();
            ad.addProperty("link", baseUrl.get() + "pubnative/click?zone=" + zone);
            JsonArray assets = new JsonArray();
            assets.add(asset("title", "text", keywords.isEmpty() ? "Apps you may like" : "Apps for " + keywords));
            assets.add(asset("description", "text", "Zone " + zone));
            assets.add(asset("cta", "text", "Install"));
            assets.add(asset("icon", "url", baseUrl.get() + "images/pubnative-icon-" + zone));
            JsonObject rating = new JsonObject();
            rating.addProperty("type", "rating");
            JsonObject number = new JsonObject();
            number.addProperty("number", 4);
            rating.add("data", number);
            assets.add(rating);
            ad.add("assets", assets);
            JsonArray beacons = new JsonArray();
            JsonObject impression = new JsonObject();
            impression.addProperty("type", "impression");
            impression.addProperty("url", baseUrl.get() + "pubnative/impression?zone=" + zone);
            beacons.add(impression);
            ad.add("beacons", beacons);
            ads.add(ad);
            response.addProperty("status", "ok");
        }
        response.add("ads", ads);
        return response.toString();
    }

    private static JsonObject asset(String type, String key, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(key, value);
        JsonObject asset = new JsonObject();
        asset.addProperty("type", type);
        asset.add("data", data);
        return asset;
    }

    private static boolean matches(JsonObject item, String q) {
        String text = (item.get("title").getAsString() + " " + item.get("description").getAsString()).toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Sets the network type of a page's slot in the settings of the platform CA (a new slot when the page has none). */
    public synchronized void setLibertySlot(String page, String adUnitId, String type) {
        JsonArray slots = data.getAsJsonObject("liberty").getAsJsonObject("ca").getAsJsonObject("pages").getAsJsonArray(page);
        for (JsonElement slot : slots) {
            if (slot.getAsJsonObject().get("adUnitId").getAsString().equals(adUnitId)) {
                slot.getAsJsonObject().addProperty("type", type);
                return;
            }
        }
        JsonObject slot = new JsonObject();
        slot.addProperty("adUnitId", adUnitId);
        slot.addProperty("type", type);
        slots.add(slot);
    }
}
