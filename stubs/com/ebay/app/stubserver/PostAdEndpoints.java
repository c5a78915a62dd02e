// Stand-in of the classifieds API server, the post-ad part: category suggestions for an ad's title,
// the posting limit check of a category, what an ad of a category holds (its price types,
// ad types and attributes, seed data's "postMetadata"), the vehicles a VIN names (seed data's "vinMakers")
// the edit of a user's ad and its pausing, activation or deletion by its owner. Hooked into
// ClassifiedsApiServer's CAPI routes; state in the server's Store.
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
import java.util.Locale;
import java.util.Map;

final class PostAdEndpoints {
    private static final String NS = "http://www.marketplace.example/schema/";
    private final Store store;
    /** Per category id: how many active ads one user may have in it (seed data's "postingLimits"). */
    private final Map<String, Integer> postingLimits = new LinkedHashMap<>();
    /** Per category id (or "default"): its price types, ad types and attributes. */
    private final JsonObject postMetadata;
    /** Per world manufacturer identifier (a VIN's first three characters): the make and its models. */
    private final JsonObject vinMakers;

    PostAdEndpoints(Store store, Path dataFile) throws IOException {
        this.store = store;
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        if (data.has("postingLimits")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("postingLimits").entrySet()) {
                postingLimits.put(e.getKey(), e.getValue().getAsInt());
            }
        }
        postMetadata = data.has("postMetadata") ? data.getAsJsonObject("postMetadata") : new JsonObject();
        vinMakers = data.has("vinMakers") ? data.getAsJsonObject("vinMakers") : new JsonObject();
    }

    /** The answer to a post-ad request, or null for any other request. */
    ClassifiedsApiServer.Reply capi(String method, List<String> path, Map<String, String> query, byte[] body) throws Exception {
        if (method.equals("GET") && matches(path, "suggestions", "categories")) {
            return ClassifiedsApiServer.xml(200, suggestedCategories(query.getOrDefault("q", "")));
        }
        if (method.equals("GET") && matches(path, "users", "*", "restrictions", "posting")) {
            return ClassifiedsApiServer.xml(200, postingRestriction(path.get(1), query.get("categoryId")));
        }
        if (method.equals("GET") && matches(path, "ads", "metadata", "*")) {
            return store.categories.containsKey(path.get(2)) ? ClassifiedsApiServer.xml(200, postMetadata(path.get(2)))
                    : ClassifiedsApiServer.xml(404, CapiXml.error(null, "No category " + path.get(2)));
        }
        if (method.equals("GET") && matches(path, "vrn", "*")) {
            return ClassifiedsApiServer.xml(200, vehicles(path.get(1).toUpperCase(Locale.ROOT)));
        }
        boolean delete = method.equals("DELETE") && matches(path, "users", "*", "ads", "*");
        if (delete || method.equals("PUT") && matches(path, "users", "*", "ads", "*", "*") && path.get(3).matches("ACTIVE|PAUSED")) {
            // the owner pauses the ad, activates it or deletes it
            String adId = path.get(path.size() - 1);
            Store.Ad ad = store.ad(adId);
            Store.User user = store.user(path.get(1));
            if (ad == null || user == null || !ad.userId.equals(user.id)) {
                return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No ad " + adId + " of user " + path.get(1)));
            }
            synchronized (store) {
                if (delete) {
                    store.remove(adId);
                } else {
                    ad.status = path.get(3);
                }
            }
            return new ClassifiedsApiServer.Reply(204, null, null);
        }
        if (method.equals("PUT") && matches(path, "users", "*", "ads", "*")) {
            Store.Ad ad = store.update(path.get(3), path.get(1), CapiXml.readAd(body));
            return ad == null ? ClassifiedsApiServer.xml(404, CapiXml.error(null, "No ad " + path.get(3)))
                    : ClassifiedsApiServer.xml(200, new CapiXml(store).ad(ad));
        }
        return null;
    }

    private static final String VIN_YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

    /**
     * The vehicles a VIN names: one a model of the make its manufacturer code (the first three
     * characters) stands for, with the model year its tenth character codes (a 30-year cycle from
     * 1980; the latest such year not after this one). None for a malformed VIN or an unknown maker.
     */
    private String vehicles(String vin) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<vrn:vrn-responses xmlns:vrn=\"" + NS
                + "vrn/v1\" xmlns:attr=\"" + NS + "attribute/v1\">");
        JsonObject maker = vin.matches("[A-HJ-NPR-Z0-9]{17}") && vinMakers.has(vin.substring(0, 3))
                ? vinMakers.getAsJsonObject(vin.substring(0, 3)) : null;
        int code = VIN_YEAR_CODES.indexOf(vin.length() == 17 ? vin.charAt(9) : '?');
        if (maker != null && code >= 0) {
            int year = 1980 + code;
            while (year + 30 <= java.time.Year.now().getValue()) {
                year += 30;
            }
            for (JsonElement model : maker.getAsJsonArray("models")) {
                b.append("<vrn:vrn-response><attr:attributes>");
                attribute(b, "caryear", String.valueOf(year));
                attribute(b, "carmake", maker.get("make").getAsString());
                attribute(b, "carmodel", model.getAsString());
                b.append("</attr:attributes></vrn:vrn-response>");
            }
        }
        return b.append("</vrn:vrn-responses>").toString();
    }

    private static void attribute(StringBuilder b, String name, String value) {
        b.append("<attr:attribute name=\"").append(name).append("\" type=\"STRING\"><attr:value>").append(value)
                .append("</attr:value></attr:attribute>");
    }

    /** The leaf categories of the active ads that share a word with the title, the most shared first. */
    private String suggestedCategories(String title) {
        Map<String, Integer> hits = new LinkedHashMap<>();
        List<String> words = new ArrayList<>();
        for (String word : title.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 2) {
                words.add(word);
            }
        }
        Map<String, String> active = new LinkedHashMap<>();
        active.put("ad-status", "ACTIVE");
        for (Store.Ad ad : store.search(active)) {
            for (String word : ad.title.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (words.contains(word)) {
                    hits.merge(ad.categoryId, 1, Integer::sum);
                }
            }
        }
        List<String> ids = new ArrayList<>(hits.keySet());
        ids.sort((a, b) -> hits.get(b) - hits.get(a));
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cat:categories xmlns:cat=\"" + NS + "category/v1\">");
        for (String id : ids) {
            Store.Node n = store.categories.get(id);
            b.append("<cat:category id=\"").append(n.id).append("\"><cat:id-name>").append(CapiXml.esc(n.idName))
                    .append("</cat:id-name><cat:localized-name>").append(CapiXml.esc(n.name))
                    .append("</cat:localized-name><cat:parent-id>").append(n.parentId).append("</cat:parent-id></cat:category>");
        }
        return b.append("</cat:categories>").toString();
    }

    /**
     * The metadata of a category: its own entry, else its nearest parent's, else the default; the
     * price types likewise.
     */
    private String postMetadata(String categoryId) {
        JsonObject own = null;
        JsonElement priceTypes = null;
        for (Store.Node n = store.categories.get(categoryId); n != null; n = n.parentId == null ? null : store.categories.get(n.parentId)) {
            JsonObject entry = postMetadata.has(n.id) ? postMetadata.getAsJsonObject(n.id) : null;
            own = own == null ? entry : own;
            priceTypes = priceTypes == null && entry != null ? entry.get("priceTypes") : priceTypes;
        }
        JsonObject fallback = postMetadata.has("default") ? postMetadata.getAsJsonObject("default") : new JsonObject();
        own = own == null ? fallback : own;
        priceTypes = priceTypes == null ? fallback.get("priceTypes") : priceTypes;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ad:ad xmlns:ad=\"" + NS + "ad/v1\" xmlns:types=\""
                + NS + "types/v1\" xmlns:attr=\"" + NS + "attribute/v1\"><ad:price-types>");
        if (priceTypes != null) {
            for (JsonElement type : priceTypes.getAsJsonArray()) {
                b.append("<attr:supported-value>").append(CapiXml.esc(type.getAsString())).append("</attr:supported-value>");
            }
        }
        b.append("</ad:price-types><ad:ad-types>");
        JsonObject adTypes = own.has("adTypes") ? own.getAsJsonObject("adTypes") : fallback.getAsJsonObject("adTypes");
        if (adTypes != null) {
            for (Map.Entry<String, JsonElement> t : adTypes.entrySet()) {
                b.append("<attr:supported-value localized-label=\"").append(CapiXml.esc(t.getValue().getAsString())).append("\">")
                        .append(CapiXml.esc(t.getKey())).append("</attr:supported-value>");
            }
        }
        b.append("</ad:ad-types><attr:attributes>");
        if (own.has("attributes")) {
            for (JsonElement e : own.getAsJsonArray("attributes")) {
                JsonObject a = e.getAsJsonObject();
                b.append("<attr:attribute name=\"").append(CapiXml.esc(a.get("name").getAsString()))
                        .append("\" type=\"").append(a.get("type").getAsString())
                        .append("\" localized-label=\"").append(CapiXml.esc(a.get("label").getAsString()))
                        .append("\" write=\"").append(a.get("required").getAsBoolean() ? "required" : "optional").append("\">");
                if (a.has("values")) {
                    for (Map.Entry<String, JsonElement> v : a.getAsJsonObject("values").entrySet()) {
                        b.append("<attr:supported-value localized-label=\"").append(CapiXml.esc(v.getValue().getAsString())).append("\">")
                                .append(CapiXml.esc(v.getKey())).append("</attr:supported-value>");
                    }
                }
                b.append("</attr:attribute>");
            }
        }
        return b.append("</attr:attributes></ad:ad>").toString();
    }

    /** Whether the user may post one more ad in the category: under its limit of active ads, or it has none. */
    private String postingRestriction(String userId, String categoryId) {
        Integer limit = postingLimits.get(categoryId);
        Store.User user = store.user(userId);
        Map<String, String> mine = new LinkedHashMap<>();
        mine.put("userIds", user == null ? userId : user.id);
        mine.put("categoryId", categoryId);
        mine.put("ad-status", "ACTIVE");
        int count = store.search(mine).size();
        boolean canPost = limit == null || count < limit;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user:user-posting-restriction xmlns:user=\"" + NS + "user/v1\">");
        b.append("<user:can-post>").append(canPost).append("</user:can-post>");
        if (limit != null) {
            b.append("<user:posting-limit>").append(limit).append("</user:posting-limit>");
            b.append(canPost ? "<user:messageDetails>" : "<user:message>")
                    .append(CapiXml.esc("You have " + count + " of " + limit + " free ads in this category."))
                    .append(canPost ? "</user:messageDetails>" : "</user:message>");
        }
        return b.append("</user:user-posting-restriction>").toString();
    }

    private static boolean matches(List<String> path, String... pattern) {
        if (path.size() != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) {
                return false;
            }
        }
        return true;
    }
}
