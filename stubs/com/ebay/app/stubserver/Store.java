// Stand-in of the classifieds API server (CAPI and PAPI): the server's state, held in memory and
// seeded from classifieds-data.json. Category and location trees, users and ads; search and posting.
package com.ebay.app.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Store {

    /** A category or a location: trees of these nodes. */
    static final class Node {
        String id, idName, name, parentId;
        Double lat, lng;
        final List<Node> children = new ArrayList<>();
    }

    static final class User {
        String id, email, name, phone, registered, password;
        /** Whether the user has linked a PayPal account (P2pEndpoints). */
        boolean paypalLinked;
        /** Whether the funding sources of the user's PayPal account are all inactive (P2pEndpoints offers none). */
        boolean paypalSourcesInactive;
        /** A dealer's page of their store locations (AdDetailsEndpoints); null for others. */
        String storeLocatorUrl;
        /** A CAS dealer's website (in their profile); a dealer's ads come from the dealer feed, source CAS. Null for others. */
        String dealerWebsite;
    }

    static final class Ad {
        String id, title, description, price = "", priceType = "SPECIFIED_AMOUNT", adType = "OFFERED",
                status = "ACTIVE", categoryId, locationId, userId, email, phone, posterName, posted,
                listingTags, featureGroup;
        final Map<String, String> attributes = new LinkedHashMap<>();
        /** Its custom tabs (AdTabEndpoints): id, label. */
        final Map<String, String> adSlots = new LinkedHashMap<>();
        /** Picture URLs. */
        final List<String> pictures = new ArrayList<>();
        /** The paid features running on the ad (PurchaseEndpoints). */
        final List<String> features = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** How often buyers viewed it. */
        int views;
        /** Its poster's store locations page, if the poster has one. */
        String storeLocatorUrl;
        /** Its page on the partner site it comes from (AdDetailsEndpoints); null for others. */
        String website;
        /** Where it comes from: "CAS" for a dealer's ad (the dealer feed); null for a user's own posting. */
        String sourceId;
    }

    /** Thrown for a request the data can't satisfy; the server answers it with a 400. */
    static final class BadRequest extends RuntimeException {
        final String field;

        BadRequest(String field, String message) {
            super(message);
            this.field = field;
        }
    }

    final Node categoryRoot;
    final Node locationRoot;
    final Map<String, Node> categories = new LinkedHashMap<>();
    final Map<String, Node> locations = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /** The login tokens issued (AccountEndpoints), with their user's id. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /** Password reset tokens (AccountEndpoints), with their user's id; and the emails sent (to, text). */
    final Map<String, String> resetTokens = new LinkedHashMap<>();
    /** Account activation tokens (AccountEndpoints), with their user's id and signature. */
    final Map<String, String> activationTokens = new LinkedHashMap<>();
    final List<String[]> outbox = new ArrayList<>();
    private final Map<String, Ad> ads = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Saved searches (alerts) by id, as the XML they are answered with. */
    final Map<String, String> alerts = new LinkedHashMap<>();
    private long nextId = 1;

    /** The server's own URL (the pages it serves are under it). */
    final String baseUrl;

    /** imageBase: the URL that seeded picture names are appended to. */
    Store(Path dataFile, String imageBase) throws IOException {
        baseUrl = imageBase.substring(0, imageBase.length() - "images/".length());
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        categoryRoot = readNode(data.getAsJsonObject("categories"), null, categories);
        locationRoot = readNode(data.getAsJsonObject("locations"), null, locations);
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.email = str(o, "email");
            u.name = str(o, "name");
            u.phone = str(o, "phone");
            u.registered = str(o, "registered");
            u.password = str(o, "password");
            u.storeLocatorUrl = o.has("storeLocatorUrl") ? str(o, "storeLocatorUrl") : null;
            u.dealerWebsite = o.has("dealerWebsite") ? str(o, "dealerWebsite") : null;
            u.paypalSourcesInactive = o.has("paypalSourcesInactive") && o.get("paypalSourcesInactive").getAsBoolean();
            users.put(u.id, u);
        }
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject o = e.getAsJsonObject();
            Ad ad = new Ad();
            ad.id = str(o, "id");
            ad.title = str(o, "title");
            ad.description = str(o, "description");
            ad.price = str(o, "price");
            ad.priceType = str(o, "priceType");
            ad.adType = str(o, "adType");
            ad.categoryId = str(o, "category");
            ad.locationId = str(o, "location");
            ad.posted = str(o, "posted");
            ad.views = o.has("views") ? o.get("views").getAsInt() : 0;
            ad.listingTags = o.has("listingTags") ? str(o, "listingTags") : null;
            ad.featureGroup = o.has("featureGroup") ? str(o, "featureGroup") : null;   // its listing type
            User u = users.get(str(o, "user"));
            ad.userId = u.id;
            ad.email = u.email;
            ad.phone = u.phone;
            ad.posterName = u.name;
            ad.storeLocatorUrl = u.storeLocatorUrl;
            ad.sourceId = u.dealerWebsite != null ? "CAS" : null;
            ad.website = o.has("website") ? str(o, "website") : null;
            for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("attributes").entrySet()) {
                ad.attributes.put(a.getKey(), a.getValue().getAsString());
            }
            if (o.has("adSlots")) {
                for (Map.Entry<String, JsonElement> s : o.getAsJsonObject("adSlots").entrySet()) {
                    ad.adSlots.put(s.getKey(), s.getValue().getAsString());
                }
            }
            for (JsonElement p : o.getAsJsonArray("pictures")) {
                ad.pictures.add(imageBase + p.getAsString());
            }
            ads.put(ad.id, ad);
            nextId = Math.max(nextId, Long.parseLong(ad.id) + 1);
        }
    }

    private static Node readNode(JsonObject o, Node parent, Map<String, Node> index) {
        Node n = new Node();
        n.id = str(o, "id");
        n.idName = str(o, "idName");
        n.name = str(o, "name");
        n.parentId = parent == null ? null : parent.id;
        if (o.has("lat")) {
            n.lat = o.get("lat").getAsDouble();
            n.lng = o.get("lng").getAsDouble();
        }
        index.put(n.id, n);
        if (o.has("children")) {
            for (JsonElement c : o.getAsJsonArray("children")) {
                n.children.add(readNode(c.getAsJsonObject(), n, index));
            }
        }
        return n;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    /** True when the node with the given id is ancestorId or lies below it. */
    static boolean within(Map<String, Node> index, String id, String ancestorId) {
        for (Node n = index.get(id); n != null; n = n.parentId == null ? null : index.get(n.parentId)) {
            if (n.id.equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    synchronized Ad ad(String id) {
        return ads.get(id);
    }

    synchronized void remove(String id) {
        ads.remove(id);
    }

    /** The user with the given id, email or login token, or null. */
    User user(String idOrEmail) {
        if (tokens.containsKey(idOrEmail)) {
            return users.get(tokens.get(idOrEmail));
        }
        for (User u : users.values()) {
            if (u.id.equals(idOrEmail) || u.email.equalsIgnoreCase(idOrEmail)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Ads that match every filter given: q (all words in title or description), categoryId and
     * locationId (comma-separated; the node or any below it), adType, priceType, minPrice, maxPrice,
     * pictureRequired, userIds (ids or emails), ad-status, geohash (the area of the ad's place); sorted by sortType (newest first by default).
     */
    synchronized List<Ad> search(Map<String, String> query) {
        List<Ad> found = new ArrayList<>();
        for (Ad ad : ads.values()) {
            if (matches(ad, query)) {
                found.add(ad);
            }
        }
        String sort = query.getOrDefault("sortType", "DATE_DESCENDING");
        Comparator<Ad> byDate = Comparator.comparing(a -> a.posted);
        Comparator<Ad> byPrice = Comparator.comparingDouble(a -> amount(a) == null ? Double.MAX_VALUE : amount(a));
        found.sort(sort.startsWith("PRICE") ? byPrice : byDate);
        if (sort.endsWith("DESCENDING")) {
            java.util.Collections.reverse(found);
        }
        return found;
    }

    private boolean matches(Ad ad, Map<String, String> query) {
        String q = query.get("q");
        if (q != null) {
            String text = (ad.title + " " + ad.description).toLowerCase(Locale.ROOT);
            for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!text.contains(word)) {
                    return false;
                }
            }
        }
        if (!anyWithin(categories, ad.categoryId, query.get("categoryId"))
                || !anyWithin(locations, ad.locationId, query.get("locationId"))) {
            return false;
        }
        if (!empty(query.get("adType")) && !query.get("adType").equalsIgnoreCase(ad.adType)
                || !empty(query.get("priceType")) && !query.get("priceType").equalsIgnoreCase(ad.priceType)
                || !empty(query.get("ad-status")) && !query.get("ad-status").equalsIgnoreCase(ad.status)
                || "true".equals(query.get("pictureRequired")) && ad.pictures.isEmpty()) {
            return false;
        }
        Double amount = amount(ad);
        if (!empty(query.get("minPrice")) && (amount == null || amount < Double.parseDouble(query.get("minPrice")))
                || !empty(query.get("maxPrice")) && (amount == null || amount > Double.parseDouble(query.get("maxPrice")))) {
            return false;
        }
        for (Map.Entry<String, String> wanted : query.entrySet()) {   // attr[name]=value: the ad's attribute has that value
            String key = wanted.getKey();
            if (key.startsWith("attr[") && key.endsWith("]") && !wanted.getValue().equalsIgnoreCase(ad.attributes.get(key.substring(5, key.length() - 1)))) {
                return false;
            }
        }
        String area = query.get("geohash");
        Node place = locations.get(ad.locationId);
        if (!empty(area) && (place == null || place.lat == null || !geohash(place.lat, place.lng, area.length()).equals(area))) {
            return false;
        }
        String userIds = query.get("userIds");
        if (!empty(userIds)) {
            for (String u : userIds.split(",")) {
                if (u.equals(ad.userId) || u.equalsIgnoreCase(ad.email)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private static boolean anyWithin(Map<String, Node> index, String id, String wanted) {
        if (empty(wanted)) {
            return true;
        }
        for (String w : wanted.split(",")) {
            if (within(index, id, w.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The geohash of a point to the given number of characters (a map cluster's area). */
    static String geohash(double lat, double lng, int length) {
        String base32 = "0123456789bcdefghjkmnpqrstuvwxyz";
        double[] latRange = {-90, 90}, lngRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean lngBit = true;
        int bits = 0, value = 0;
        while (hash.length() < length) {
            double[] range = lngBit ? lngRange : latRange;
            double mid = (range[0] + range[1]) / 2, v = lngBit ? lng : lat;
            value = value * 2 + (v >= mid ? 1 : 0);
            range[v >= mid ? 0 : 1] = mid;
            lngBit = !lngBit;
            if (++bits == 5) {
                hash.append(base32.charAt(value));
                bits = 0;
                value = 0;
            }
        }
        return hash.toString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Double amount(Ad ad) {
        return empty(ad.price) ? null : Double.valueOf(ad.price);
    }

    /** Ad counts per category, each ad counted in its category and every category above it. */
    static Map<String, Integer> categoryHistogram(List<Ad> found, Map<String, Node> categories) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Ad ad : found) {
            for (Node n = categories.get(ad.categoryId); n != null; n = n.parentId == null ? null : categories.get(n.parentId)) {
                counts.merge(n.id, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** Checks and stores a new ad, giving it an id, status ACTIVE and the posting time. */
    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    synchronized Ad post(Ad ad) {
        check(ad);
        User u = ad.userId == null ? null : user(ad.userId);
        if (u != null) {
            ad.userId = u.id;
            ad.email = empty(ad.email) ? u.email : ad.email;
            ad.posterName = empty(ad.posterName) ? u.name : ad.posterName;
            ad.phone = empty(ad.phone) ? u.phone : ad.phone;
            ad.storeLocatorUrl = u.storeLocatorUrl;
        }
        ad.id = String.valueOf(nextId++);
        ad.status = "ACTIVE";
        ad.posted = now();
        ads.put(ad.id, ad);
        return ad;
    }

    private void check(Ad ad) {
        if (empty(ad.title)) {
            throw new BadRequest("title", "A title is required.");
        }
        if (!categories.containsKey(ad.categoryId)) {
            throw new BadRequest("category", "Unknown category '" + ad.categoryId + "'.");
        }
        if (!locations.containsKey(ad.locationId)) {
            throw new BadRequest("location", "Unknown location '" + ad.locationId + "'.");
        }
        if (!empty(ad.price) && !ad.price.matches("\\d+(\\.\\d+)?")) {
            throw new BadRequest("price", "Not an amount: '" + ad.price + "'.");
        }
    }

    /**
     * Replaces the user's ad by the one sent, keeping its id, owner, status and posting time (and
     * the contact details the edit leaves empty); null if the user has no such ad.
     */
    synchronized Ad update(String id, String userIdOrEmail, Ad changed) {
        Ad old = ads.get(id);
        User u = user(userIdOrEmail);
        if (old == null || !(u != null ? u.id : userIdOrEmail).equals(old.userId)) {
            return null;
        }
        check(changed);
        changed.id = old.id;
        changed.userId = old.userId;
        changed.status = old.status;
        changed.posted = old.posted;
        changed.email = empty(changed.email) ? old.email : changed.email;
        changed.posterName = empty(changed.posterName) ? old.posterName : changed.posterName;
        changed.phone = empty(changed.phone) ? old.phone : changed.phone;
        ads.put(id, changed);
        return changed;
    }

    /** Keeps an uploaded picture and returns its name. */
    synchronized String upload(byte[] image) {
        String name = "upload-" + (uploads.size() + 1);
        uploads.put(name, image);
        return name;
    }

    synchronized byte[] uploaded(String name) {
        return uploads.get(name);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
