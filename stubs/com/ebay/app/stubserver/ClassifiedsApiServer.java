// Stand-in of the classifieds API server that the app's CapiService (XML, under /api/) and PapiService
// (JSON, under /papi/) call: one HTTP server on loopback, its state in memory, seeded from
// classifieds-data.json. Pictures are served under /images/.
package com.ebay.app.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ClassifiedsApiServer {
    /** The seed data, relative to the project's root (the working directory of the build and the start). */
    public static final Path DATA_FILE = Paths.get("stubs", "com", "ebay", "app", "stubserver", "classifieds-data.json");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final CapiXml capi;
    private final PapiJson papi;
    private final ConversationEndpoints conversations;
    private final PostAdEndpoints postAd;
    private final PurchaseEndpoints purchases;
    public static final Path PURCHASE_DATA_FILE = Paths.get("stubs", "com", "ebay", "app", "stubserver", "purchase-data.json");
    private final SponsoredEndpoints sponsored = new SponsoredEndpoints(this::getBaseUrl);
    private final NotificationCenterEndpoints notificationCenter;
    private final P2pEndpoints p2p;
    private final TrainRecEndpoints trainRec;
    private final FavoriteEndpoints favorites;
    private final AttributeGroupingEndpoints attributeGroupings;

    /** Requests being answered now, and when the last answer went out (by any server of this process). */
    private static final java.util.concurrent.atomic.AtomicInteger ANSWERING = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastAnswered;

    /** No request is being answered, and none has been for the given time. */
    public static boolean quietFor(long millis) {
        return ANSWERING.get() == 0 && System.nanoTime() - lastAnswered > millis * 1_000_000L;
    }

    private ClassifiedsApiServer(int port, Path dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(dataFile, getBaseUrl() + "images/");
        capi = new CapiXml(store);
        papi = new PapiJson(store);
        conversations = new ConversationEndpoints(store, getBaseUrl() + "ws/pictures/");
        postAd = new PostAdEndpoints(store, dataFile);
        purchases = new PurchaseEndpoints(store, PURCHASE_DATA_FILE);
        notificationCenter = new NotificationCenterEndpoints("https://127.0.0.1", getBaseUrl() + "images/");
        p2p = new P2pEndpoints(store, getBaseUrl());
        trainRec = new TrainRecEndpoints(store);
        favorites = new FavoriteEndpoints(store, capi);
        attributeGroupings = new AttributeGroupingEndpoints(dataFile);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "classifieds-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            ANSWERING.incrementAndGet();
            try {
                handle(exchange);
            } finally {
                lastAnswered = System.nanoTime();
                ANSWERING.decrementAndGet();
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1 with the seed data; port 0 takes any free port. */
    public static ClassifiedsApiServer start(int port) throws IOException {
        return new ClassifiedsApiServer(port, DATA_FILE);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The base URL of CapiService. */
    public String getCapiBaseUrl() {
        return getBaseUrl() + "api/";
    }

    public SponsoredEndpoints sponsored() {
        return sponsored;
    }

    /** The texts of the emails the server sent to the address (password reset links). */
    public List<String> sentEmails(String to) {
        return new AccountEndpoints(store, capi, getBaseUrl()).sentEmails(to);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String etag, location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply xml(int status, String text) {
        return new Reply(status, "application/xml; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(int status, String text) {
        return new Reply(status, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            List<String> path = new ArrayList<>();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    path.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String root = path.isEmpty() ? "" : path.remove(0);
            String sponsoredText = sponsored.handle(root, path, query);
            Reply adPage = AdDetailsEndpoints.handle(store, method, root, path);
            adPage = adPage != null ? adPage : AdTabEndpoints.handle(store, method, root, path);
            if (adPage != null) {
                reply = adPage;
            } else if (sponsoredText != null) {
                reply = json(200, sponsoredText);
            } else if (root.equals("api") && (reply = p2p.api(method, path, query, body, exchange.getRequestHeaders().getFirst(P2pEndpoints.USER_HEADER))) != null) {
            } else if (root.equals("trainrec")) {
                String[] answer = trainRec.handle(method, path, query, body);
                reply = answer == null ? null : json(Integer.parseInt(answer[0]), answer[1]);
            } else if (root.equals("paypal")) {
                reply = p2p.payPal(method, path, query);
            } else if (root.equals("api")) {
                reply = capi(method, path, query, body, exchange);
            } else if (root.equals("papi")) {
                reply = papi(method, path, query, body);
            } else if (root.equals("pages") && method.equals("GET")) {
                reply = AccountEndpoints.page(path);
            } else if (root.equals("images") && path.size() == 1 && method.equals("GET")) {
                reply = image(path.get(0));
            } else if (root.equals("ws")) {
                ConversationEndpoints.Answer answer = conversations.pictures(method, path, body, exchange.getRequestHeaders().getFirst("Content-Type"));
                reply = answer == null ? null : answer.picture != null ? new Reply(200, "image/jpeg", answer.picture) : xml(answer.status, answer.xml);
            } else {
                reply = null;
            }
            if (reply == null) {
                reply = root.equals("papi") ? json(404, PapiJson.error(null, "Not found"))
                        : xml(404, CapiXml.error(null, "Not found: " + method + " " + exchange.getRequestURI()));
            }
            String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
            if (reply.etag != null && reply.etag.equals(ifNoneMatch)) {
                reply = new Reply(304, null, null);
            }
        } catch (Store.BadRequest | NumberFormatException e) {
            String field = e instanceof Store.BadRequest ? ((Store.BadRequest) e).field : null;
            String root = exchange.getRequestURI().getPath();
            reply = root.startsWith("/papi/") ? json(400, PapiJson.error(field, e.getMessage())) : xml(400, CapiXml.error(field, e.getMessage()));
        } catch (Exception e) {
            reply = xml(500, CapiXml.error(null, String.valueOf(e)));
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        if (reply.etag != null) {
            exchange.getResponseHeaders().set("ETag", reply.etag);
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        boolean noBody = reply.body == null || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** The query's parameters, decoded; of a repeated name the first value counts. */
    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static boolean is(List<String> path, String... pattern) {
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

    private static int number(Map<String, String> query, String name, int otherwise) {
        String value = query.get(name);
        return Store.empty(value) ? otherwise : Integer.parseInt(value);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private Reply capi(String method, List<String> path, Map<String, String> query, byte[] body, HttpExchange exchange) throws Exception {
        ConversationEndpoints.Answer answer = conversations.handle(method, path, query, body);
        if (answer != null) {
            return answer.xml == null ? new Reply(answer.status, null, null) : xml(answer.status, answer.xml);
        }
        Reply postAdReply = postAd.capi(method, path, query, body);
        if (postAdReply != null) {
            return postAdReply;
        }
        Reply purchase = purchases.handle(method, path, query, body);
        if (purchase != null) {
            return purchase;
        }
        Reply account = new AccountEndpoints(store, capi, getBaseUrl()).capi(method, path, query, body);
        if (account != null) {
            return account;
        }
        Reply favorite = favorites.capi(method, path);
        if (favorite != null) {
            return favorite;
        }
        Reply recommendation = new RecommendationEndpoints(store, capi).capi(method, path);
        if (recommendation != null) {
            return recommendation;
        }
        if (method.equals("GET") && is(path, "categories")) {
            Reply reply = xml(200, capi.categories());
            reply.etag = etag(reply.body);
            return reply;
        }
        if (method.equals("GET") && is(path, "locations")) {
            if (query.containsKey("latitude")) {
                return xml(200, capi.locations(nearest(query)));
            }
            Reply reply = xml(200, capi.locations(null));
            reply.etag = etag(reply.body);
            return reply;
        }
        if (method.equals("GET") && is(path, "ads")) {
            List<Store.Ad> found = store.search(query);
            Map<String, Integer> histogram = "category".equals(query.get("histogramsExpand"))
                    ? Store.categoryHistogram(found, store.categories) : null;
            return xml(200, capi.ads(found.size(), page(found, number(query, "page", 0), number(query, "size", 20)), histogram));
        }
        if (method.equals("GET") && (is(path, "ads", "*") || is(path, "users", "*", "ads", "*"))) {
            Store.Ad ad = store.ad(path.get(path.size() - 1));
            return ad == null ? xml(404, CapiXml.error(null, "No ad " + path.get(path.size() - 1))) : xml(200, capi.ad(ad));
        }
        if (method.equals("POST") && (is(path, "ads") || is(path, "users", "*", "ads"))) {
            Store.Ad ad = readAd(body, true);
            if (path.size() == 3) {
                ad.userId = path.get(1);
            }
            return xml(201, capi.ad(purchases.posted(store.post(ad))));
        }
        if (method.equals("GET") && is(path, "users", "*", "ads")) {
            Store.User user = store.user(path.get(1));
            Map<String, String> mine = new LinkedHashMap<>();
            mine.put("userIds", user == null ? path.get(1) : user.id);
            List<Store.Ad> found = store.search(mine);
            return xml(200, capi.ads(found.size(), page(found, number(query, "page", 0), number(query, "size", 20)), null));
        }
        if (method.equals("POST") && is(path, "alerts")) {
            String id = store.newId();
            String alert = CapiXml.alert(body, id);
            synchronized (store) {
                store.alerts.put(id, alert);
            }
            return xml(201, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + alert);
        }
        if (method.equals("GET") && (is(path, "alerts") || is(path, "users", "*", "alerts"))) {
            synchronized (store) {
                List<String> all = new ArrayList<>(store.alerts.values());
                return xml(200, CapiXml.alerts(all.size(), page(all, number(query, "page", 0), number(query, "size", 20))));
            }
        }
        if (method.equals("DELETE") && is(path, "alerts", "*")) {
            synchronized (store) {
                return store.alerts.remove(path.get(1)) == null ? xml(404, CapiXml.error(null, "No saved search " + path.get(1))) : new Reply(204, null, null);
            }
        }
        if (method.equals("GET") && is(path, "suggestions", "locations")) {
            return xml(200, SearchBrowseEndpoints.locationSuggestions(store, query.get("q")));
        }
        if (method.equals("GET") && is(path, "suggestions", "ads")) {
            return xml(200, CapiXml.suggestions(suggest(query)));
        }
        if (method.equals("GET") && is(path, "users", "*", "profile")) {
            Store.User user = store.user(path.get(1));
            if (user == null) {
                return xml(404, CapiXml.error(null, "No user " + path.get(1)));
            }
            Map<String, String> active = new LinkedHashMap<>();
            active.put("userIds", user.id);
            active.put("ad-status", "ACTIVE");
            return xml(200, capi.userProfile(user, store.search(active).size()));
        }
        if (method.equals("POST") && is(path, "pictures")) {
            if (body.length == 0) {
                throw new Store.BadRequest("picture", "An image is required.");
            }
            return xml(201, CapiXml.picture(getBaseUrl() + "images/" + store.upload(body)));
        }
        return null;
    }

    private static Store.Ad readAd(byte[] body, boolean xml) {
        try {
            return xml ? CapiXml.readAd(body) : PapiJson.readAd(body);
        } catch (Exception e) {
            throw new Store.BadRequest(null, "Unreadable ad: " + e.getMessage());
        }
    }

    /**
     * Search suggestions for the typed text q: the words of active ads' titles that start with it, at most size of
     * them, each with the categories of the ads it is in when provideCategories is true (within categoryId if given).
     */
    private Map<String, List<String>> suggest(Map<String, String> query) {
        String typed = query.getOrDefault("q", "").toLowerCase(java.util.Locale.ROOT).trim();
        Map<String, String> active = new LinkedHashMap<>();
        active.put("ad-status", "ACTIVE");
        active.put("categoryId", query.get("categoryId"));
        Map<String, List<String>> suggestions = new LinkedHashMap<>();
        for (Store.Ad ad : store.search(active)) {
            for (String word : ad.title.toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (!typed.isEmpty() && word.startsWith(typed)
                        && (suggestions.containsKey(word) || suggestions.size() < number(query, "size", 10))) {
                    List<String> categories = suggestions.computeIfAbsent(word, w -> new ArrayList<>());
                    if ("true".equals(query.get("provideCategories")) && !categories.contains(ad.categoryId)) {
                        categories.add(ad.categoryId);
                    }
                }
            }
        }
        return suggestions;
    }

    /** The path from the root to the location nearest to latitude/longitude, at most depth levels long. */
    private List<Store.Node> nearest(Map<String, String> query) {
        double lat = Double.parseDouble(query.get("latitude"));
        double lng = Double.parseDouble(query.get("longitude"));
        Store.Node best = null;
        for (Store.Node n : store.locations.values()) {
            if (n.lat != null && (best == null || distance(n, lat, lng) < distance(best, lat, lng))) {
                best = n;
            }
        }
        List<Store.Node> chain = new ArrayList<>();
        for (Store.Node n = best; n != null; n = n.parentId == null ? null : store.locations.get(n.parentId)) {
            chain.add(0, n);
        }
        int depth = number(query, "depth", 0);
        return depth > 0 && depth < chain.size() ? chain.subList(0, depth) : chain;
    }

    private static double distance(Store.Node n, double lat, double lng) {
        double x = (n.lng - lng) * Math.cos(Math.toRadians((n.lat + lat) / 2));
        double y = n.lat - lat;
        return x * x + y * y;
    }

    private Reply papi(String method, List<String> path, Map<String, String> query, byte[] body) {
        String notificationAnswer = notificationCenter.handle(method, path, query, body);
        if (notificationAnswer != null) {
            return json(200, notificationAnswer);
        }
        String groupings = attributeGroupings.papi(method, path);
        if (groupings != null) {
            return json(200, groupings);
        }
        if (method.equals("GET") && is(path, "categories")) {
            Reply reply = json(200, PapiJson.tree(store.categoryRoot).toString());
            reply.etag = etag(reply.body);
            return reply;
        }
        if (method.equals("GET") && is(path, "locations")) {
            Reply reply = json(200, PapiJson.tree(store.locationRoot).toString());
            reply.etag = etag(reply.body);
            return reply;
        }
        if (method.equals("GET") && is(path, "ads")) {
            List<Store.Ad> found = store.search(query);
            Map<String, Integer> histogram = "category".equals(query.get("histogramsExpand"))
                    ? Store.categoryHistogram(found, store.categories) : null;
            int page = number(query, query.containsKey("page") ? "page" : "pageNum", 0);
            return json(200, papi.ads(found.size(), page(found, page, number(query, "size", 20)), histogram));
        }
        if (method.equals("POST") && is(path, "ads")) {
            return json(201, papi.ad(store.post(readAd(body, false))).toString());
        }
        if (method.equals("GET") && is(path, "homePageFeed")) {
            Map<String, String> feed = new LinkedHashMap<>(query);
            feed.put("ad-status", "ACTIVE");
            feed.remove("sortType");
            List<Store.Ad> found = store.search(feed);
            return json(200, PapiJson.homeFeed(page(found, number(query, "pageNum", 0), number(query, "pageSize", 20))));
        }
        return null;
    }

    private static String etag(byte[] body) {
        return "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
    }

    /** An uploaded picture, or for a seeded one a plain square in a colour of its own. */
    private Reply image(String name) throws IOException {
        byte[] uploaded = store.uploaded(name);
        if (uploaded != null) {
            return new Reply(200, uploaded.length > 1 && uploaded[1] == 'P' ? "image/png" : "image/jpeg", uploaded);
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }
}
