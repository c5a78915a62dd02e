// Stand-in of the classifieds API server: the JSON documents of its PAPI side (what the app's Gson models
// RawPapiAd, RawPapiAdList, RawPapiHomeFeedAdList, PapiCategory and PapiLocation read), and the reading of
// an ad the app posts.
package com.ebay.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PapiJson {
    private final Store store;

    PapiJson(Store store) {
        this.store = store;
    }

    /** A category or location tree: id, idName, localizedName, parentId, latitude/longitude, children. */
    static JsonObject tree(Store.Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("idName", n.idName);
        o.addProperty("localizedName", n.name);
        o.addProperty("parentId", n.parentId);
        o.addProperty("latitude", n.lat);
        o.addProperty("longitude", n.lng);
        JsonArray children = new JsonArray();
        for (Store.Node c : n.children) {
            children.add(tree(c));
        }
        o.add("children", children);
        return o;
    }

    private static JsonObject price(Store.Ad ad) {
        JsonObject price = new JsonObject();
        price.addProperty("amount", Store.empty(ad.price) ? null : Double.valueOf(ad.price));
        price.addProperty("currency", "CAD");
        price.addProperty("type", ad.priceType);
        return price;
    }

    JsonObject ad(Store.Ad ad) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ad.id);
        o.addProperty("title", ad.title);
        o.addProperty("description", ad.description);
        o.addProperty("adType", ad.adType.toLowerCase(Locale.ROOT));
        o.addProperty("status", ad.status.toLowerCase(Locale.ROOT));
        o.addProperty("categoryId", Long.valueOf(ad.categoryId));
        o.addProperty("userId", ad.userId);
        o.addProperty("postDate", ad.posted);
        o.addProperty("lastModificationDate", ad.posted);
        o.add("price", price(ad));
        Store.Node loc = store.locations.get(ad.locationId);
        JsonObject location = new JsonObject();
        location.addProperty("id", Long.valueOf(ad.locationId));
        location.addProperty("name", loc == null ? null : loc.name);
        location.addProperty("latitude", loc == null ? null : loc.lat);
        location.addProperty("longitude", loc == null ? null : loc.lng);
        o.add("location", location);
        JsonObject contact = new JsonObject();
        contact.addProperty("name", ad.posterName);
        contact.addProperty("email", ad.email);
        contact.addProperty("phone", ad.phone);
        o.add("contactInfo", contact);
        JsonArray attributes = new JsonArray();
        for (Map.Entry<String, String> a : ad.attributes.entrySet()) {
            JsonObject attr = new JsonObject();
            attr.addProperty("name", a.getKey());
            JsonArray values = new JsonArray();   // RawPapiCategoryAttribute reads a list of values
            values.add(a.getValue());
            attr.add("values", values);
            attributes.add(attr);
        }
        o.add("categoryAttributes", attributes);
        // Each picture is a list of its sizes.
        JsonArray pictures = new JsonArray();
        for (String url : ad.pictures) {
            JsonArray sizes = new JsonArray();
            for (String rel : CapiXml.PICTURE_RELS) {
                JsonObject size = new JsonObject();
                size.addProperty("size", rel);
                size.addProperty("url", url);
                sizes.add(size);
            }
            pictures.add(sizes);
        }
        o.add("pictures", pictures);
        JsonArray features = new JsonArray();
        for (String name : ad.features) {
            JsonObject feature = new JsonObject();
            feature.addProperty("name", name);
            features.add(feature);
        }
        o.add("featuresActive", features);
        return o;
    }

    /** An ad list: total is the number of all matches, ads the page; histogram may be null. */
    String ads(int total, List<Store.Ad> page, Map<String, Integer> histogram) {
        JsonObject o = new JsonObject();
        JsonArray ads = new JsonArray();
        for (Store.Ad ad : page) {
            ads.add(ad(ad));
        }
        o.add("ads", ads);
        o.addProperty("total", total);
        if (histogram != null) {
            JsonObject h = new JsonObject();
            for (Map.Entry<String, Integer> e : histogram.entrySet()) {
                h.addProperty(e.getKey(), e.getValue());
            }
            o.add("categoryHistogram", h);
        }
        return o.toString();
    }

    /** The home feed: ads with one picture URL each. */
    static String homeFeed(List<Store.Ad> page) {
        JsonArray ads = new JsonArray();
        for (Store.Ad ad : page) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ad.id);
            o.addProperty("title", ad.title);
            o.addProperty("userId", ad.userId);
            o.addProperty("pictureUrl", ad.pictures.isEmpty() ? null : ad.pictures.get(0));
            o.add("price", price(ad));
            o.add("features", new JsonArray());
            ads.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("ads", ads);
        return o.toString();
    }

    static String error(String field, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("field", field);
        o.addProperty("message", message);
        return o.toString();
    }

    /** Reads a posted ad (the JSON RawPapiAd writes). */
    static Store.Ad readAd(byte[] body) {
        JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        Store.Ad ad = new Store.Ad();
        ad.title = str(o, "title");
        ad.description = str(o, "description");
        ad.userId = str(o, "userId");
        ad.categoryId = str(o, "categoryId");
        if (o.has("adType")) {
            ad.adType = str(o, "adType").toUpperCase(Locale.ROOT);
        }
        if (o.has("location")) {
            ad.locationId = str(o.getAsJsonObject("location"), "id");
        }
        if (o.has("price")) {
            JsonObject price = o.getAsJsonObject("price");
            ad.price = price.has("amount") ? price.get("amount").getAsBigDecimal().toPlainString() : "";
            ad.priceType = price.has("type") ? str(price, "type") : ad.priceType;
        }
        if (o.has("contactInfo")) {
            JsonObject contact = o.getAsJsonObject("contactInfo");
            ad.posterName = str(contact, "name");
            ad.email = str(contact, "email");
            ad.phone = str(contact, "phone");
        }
        if (o.has("categoryAttributes")) {
            for (JsonElement a : o.getAsJsonArray("categoryAttributes")) {
                JsonObject attr = a.getAsJsonObject();
                ad.attributes.put(str(attr, "name"), attr.has("values") && attr.getAsJsonArray("values").size() > 0
                        ? attr.getAsJsonArray("values").get(0).getAsString() : str(attr, "value"));
            }
        }
        if (o.has("pictures")) {
            for (JsonElement sizes : o.getAsJsonArray("pictures")) {
                for (JsonElement size : sizes.getAsJsonArray()) {
                    ad.pictures.add(str(size.getAsJsonObject(), "url"));
                    break;
                }
            }
        }
        return ad;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
