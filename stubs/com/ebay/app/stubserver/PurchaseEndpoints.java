// Stand-in of the classifieds API server: its purchase side (features on offer, order review, orders, payments and
// the features they apply to ads), seeded from purchase-data.json. Each answer is computed from the store: the
// prices of the ad's category, a promo code's discount, the taxes of the billing province and the order's total.
package com.ebay.app.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

final class PurchaseEndpoints {
    private static final String NS = "http://www.marketplace.example/schema/";
    private static final String LISTING_FEE = "AD_LISTING_FEE";

    private final Store store;
    /** Category id to the features on offer there (name to its options). */
    private final Map<String, JsonObject> features = new LinkedHashMap<>();
    private final JsonObject promoCodes;
    private final JsonObject taxes;
    /** Orders placed, by id. */
    private final Map<String, Order> orders = new LinkedHashMap<>();

    /** An order: what it buys (ad id to feature names), its total, and whether PayFlow's payment of it is reconciled. */
    static final class Order {
        String id, secureTokenId, secureToken, status = "PENDING_PAYMENT";
        /** A repost with bump-up: applying it posts the ad anew. */
        boolean repost;
        final Map<String, List<String>> features = new LinkedHashMap<>();
        BigDecimal subtotal = BigDecimal.ZERO.setScale(2), discount = BigDecimal.ZERO.setScale(2), total;
        final Map<String, BigDecimal> taxes = new LinkedHashMap<>();
    }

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
            if (ad == null && query.containsKey("categoryId")) {   // an ad being posted: its category's offer
                ad = new Store.Ad();
                ad.categoryId = query.get("categoryId");
            }
            if (ad == null) {
                return ClassifiedsApiServer.xml(404, CapiXml.error("adId", "No ad " + query.get("adId")));
            }
            return ClassifiedsApiServer.xml(200, featureGroups(ad));
        }
        if (method.equals("POST") && path.size() == 2 && path.get(0).equals("orders") && path.get(1).equals("review")) {
            return ClassifiedsApiServer.xml(200, orderXml(price(read(body)), false));
        }
        if (method.equals("POST") && path.size() == 1 && path.get(0).equals("orders")) {
            Order order = price(read(body));
            synchronized (orders) {
                order.id = String.valueOf(orders.size() + 1);
                order.secureTokenId = UUID.randomUUID().toString();
                order.secureToken = UUID.randomUUID().toString();
                if (order.total.signum() == 0) {
                    order.status = "PAID";
                }
                orders.put(order.id, order);
            }
            return ClassifiedsApiServer.xml(201, orderXml(order, true));
        }
        if (method.equals("POST") && path.size() == 2 && path.get(0).equals("payments") && path.get(1).equals("reconcile")) {
            Element root = parse(body);
            Order order = orders.get(CapiXml.text(CapiXml.child(root, "order-id")));
            if (order == null) {
                return ClassifiedsApiServer.xml(404, CapiXml.error("order-id", "No such order"));
            }
            if (!PayFlowServer.isApproved(order.secureTokenId, CapiXml.text(CapiXml.child(root, "transaction-id")))) {
                return ClassifiedsApiServer.xml(402, CapiXml.error(null, "The payment of order " + order.id + " was not approved."));
            }
            order.status = "PAID";
            return ClassifiedsApiServer.xml(200, orderXml(order, false));
        }
        if (method.equals("PUT") && path.size() == 5 && path.get(0).equals("users") && path.get(2).equals("ads") && path.get(3).equals("repost")) {
            Store.Ad ad = store.ad(path.get(4));
            Store.User user = store.user(path.get(1));
            if (ad == null || user == null || !ad.userId.equals(user.id)) {
                return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No ad " + path.get(4) + " of user " + path.get(1)));
            }
            repost(ad);
            return new ClassifiedsApiServer.Reply(204, null, null);
        }
        if (method.equals("POST") && path.size() == 3 && path.get(0).equals("features") && path.get(1).equals("ad")) {
            Store.Ad ad = store.ad(path.get(2));
            Order order = orders.get(CapiXml.text(CapiXml.child(parse(body), "order-id")));
            if (ad == null || order == null || !order.features.containsKey(ad.id)) {
                return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No order of features for ad " + path.get(2)));
            }
            if (!order.status.equals("PAID")) {
                return ClassifiedsApiServer.xml(402, CapiXml.error(null, "Order " + order.id + " is not paid."));
            }
            for (String feature : order.features.get(ad.id)) {
                if (feature.equals(LISTING_FEE)) {
                    synchronized (store) {
                        ad.status = "ACTIVE";
                    }
                } else if (!ad.features.contains(feature)) {
                    ad.features.add(feature);
                }
            }
            if (order.repost) {
                repost(ad);
            }
            return new ClassifiedsApiServer.Reply(204, null, null);
        }
        return null;
    }

    /** An ad just posted: in a category with a listing fee it is payable until the fee is paid. */
    Store.Ad posted(Store.Ad ad) {
        if (offeredIn(ad.categoryId).has(LISTING_FEE)) {
            synchronized (store) {
                ad.status = "PAYABLE";
            }
        }
        return ad;
    }

    /** Posts the ad anew: active, with the time of now as its posting time. */
    private void repost(Store.Ad ad) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        synchronized (store) {
            ad.posted = format.format(new java.util.Date());
            ad.status = "ACTIVE";
        }
    }

    private static Element parse(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
    }

    /** An order as RawFeatureOrderRequestBody writes it: items (ad id, feature, option id), promo code, billing address. */
    private Order read(byte[] body) throws Exception {
        Element root = parse(body);
        Order order = new Order();
        for (Element item : CapiXml.children(CapiXml.child(root, "items"), "item")) {
            Store.Ad ad = store.ad(item.getAttribute("ad-id"));
            if (ad == null) {
                throw new Store.BadRequest("ad-id", "No ad " + item.getAttribute("ad-id"));
            }
            BigDecimal amount = priceOf(ad, item.getAttribute("feature"), item.getAttribute("option-id"));
            order.features.computeIfAbsent(ad.id, k -> new ArrayList<>()).add(item.getAttribute("feature"));
            order.subtotal = order.subtotal.add(amount);
        }
        order.repost = "true".equals(CapiXml.text(CapiXml.child(root, "repost")));
        String promoCode = CapiXml.text(CapiXml.child(root, "promotion-code"));
        if (promoCode != null && !promoCode.isEmpty()) {
            if (!promoCodes.has(promoCode.toUpperCase())) {
                throw new Store.BadRequest("promotion-code", "The promo code " + promoCode + " is not valid.");
            }
            order.discount = order.subtotal.multiply(promoCodes.get(promoCode.toUpperCase()).getAsBigDecimal())
                    .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        }
        Element address = CapiXml.child(root, "billing-address");
        String province = address == null ? null : address.getAttribute("province");
        if (province != null && taxes.has(province)) {
            for (JsonElement t : taxes.getAsJsonArray(province)) {
                order.taxes.put(t.getAsJsonObject().get("code").getAsString(), t.getAsJsonObject().get("rate").getAsBigDecimal());
            }
        }
        return order;
    }

    /** Taxes on the discounted subtotal, and the total. */
    private static Order price(Order order) {
        BigDecimal taxed = order.subtotal.subtract(order.discount);
        order.total = taxed;
        for (Map.Entry<String, BigDecimal> tax : order.taxes.entrySet()) {
            BigDecimal amount = taxed.multiply(tax.getValue()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            tax.setValue(amount);
            order.total = order.total.add(amount);
        }
        return order;
    }

    /** The price of a feature option on offer for the ad; a feature not on offer, or running on the ad, is refused. */
    private BigDecimal priceOf(Store.Ad ad, String feature, String optionId) {
        JsonElement options = offeredIn(ad.categoryId).get(feature);
        if (options != null && !ad.features.contains(feature)) {
            for (JsonElement o : options.getAsJsonArray()) {
                if (o.getAsJsonObject().get("id").getAsString().equals(optionId)) {
                    return o.getAsJsonObject().get("amount").getAsBigDecimal();
                }
            }
        }
        throw new Store.BadRequest("feature", feature + " is not on offer for ad " + ad.id);
    }

    /** An order as RawFeatureOrderReviewResponse and RawFeatureOrderResponse read it. */
    private static String orderXml(Order order, boolean withToken) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ord:order xmlns:ord=\"" + NS + "order/v1\"");
        if (order.id != null) {
            b.append(" id=\"").append(order.id).append('"');
        }
        b.append("><ord:status>").append(order.status).append("</ord:status>");
        b.append("<ord:subtotal>").append(order.subtotal).append("</ord:subtotal>");
        b.append("<ord:discount>").append(order.discount).append("</ord:discount><ord:taxes>");
        for (Map.Entry<String, BigDecimal> tax : order.taxes.entrySet()) {
            b.append("<ord:tax code=\"").append(tax.getKey()).append("\" amount=\"").append(tax.getValue()).append("\"/>");
        }
        b.append("</ord:taxes><ord:total>").append(order.total).append("</ord:total>");
        if (withToken) {
            b.append("<ord:secure-token-id>").append(order.secureTokenId).append("</ord:secure-token-id>");
            b.append("<ord:secure-token>").append(order.secureToken).append("</ord:secure-token>");
        }
        return b.append("</ord:order>").toString();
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
