// Stand-in of the classifieds API server: the notification center (PAPI notificationCenter), kept in
// memory and seeded from notification-center.json. It lists the notifications newest first, a page
// after the last one the app has (lastSeenNotificationId) of at most limit; deletes one; marks one read
// or unread; and keeps the newest one the user has seen (newNotificationCount).
package com.ebay.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NotificationCenterEndpoints {
    static final Path DATA_FILE = Paths.get("stubs/com/ebay/app/stubserver/notification-center.json");

    /** The notifications, newest first. */
    final List<JsonObject> notifications = new ArrayList<>();
    String lastSeenNotificationId;

    /** siteUrl: the site's links are on the server's host ("https://127.0.0.1"); imageUrl: where pictures are served. */
    NotificationCenterEndpoints(String siteUrl, String imageUrl) throws IOException {
        long now = System.currentTimeMillis();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : seed.getAsJsonArray("notifications")) {
            JsonObject seeded = element.getAsJsonObject();
            JsonObject notification = new JsonObject();
            notification.addProperty("id", seeded.get("id").getAsString());
            notification.addProperty("title", seeded.get("title").getAsString());
            notification.addProperty("message", seeded.get("message").getAsString());
            notification.addProperty("link", siteUrl + seeded.get("link").getAsString());
            notification.addProperty("imageUrl", imageUrl + "notification-" + seeded.get("id").getAsString() + ".png");
            notification.addProperty("createdAt", now - seeded.get("minutesAgo").getAsLong() * 60_000);
            notification.addProperty("read", false);
            notifications.add(notification);
        }
    }

    /** The JSON answer of a notification-center request, or null when the path is not one of its own. */
    synchronized String handle(String method, List<String> path, Map<String, String> query, byte[] body) {
        if (path.isEmpty() || !path.get(0).equals("notificationCenter")) {
            return null;
        }
        if (method.equals("GET") && path.size() == 1) {
            int from = 0;
            String after = query.get("lastSeenNotificationId");
            for (int i = 0; after != null && i < notifications.size(); i++) {
                if (notifications.get(i).get("id").getAsString().equals(after)) {
                    from = i + 1;
                }
            }
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : notifications.size();
            JsonArray page = new JsonArray();
            notifications.subList(from, Math.min(notifications.size(), from + limit)).forEach(page::add);
            JsonObject answer = new JsonObject();
            answer.add("notifications", page);
            return answer.toString();
        }
        if (method.equals("DELETE") && path.size() == 2 && path.get(1).equals("newNotificationCount")) {
            lastSeenNotificationId = query.get("lastSeenNotificationId");
            return "{}";
        }
        JsonObject notification = path.size() == 2 ? find(path.get(1)) : null;
        if (notification == null) {
            return null;
        }
        if (method.equals("DELETE")) {
            notifications.remove(notification);
            return "{}";
        }
        if (method.equals("PATCH")) {
            JsonObject change = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            notification.addProperty("read", change.get("read").getAsBoolean());
            return "{}";
        }
        return null;
    }

    private JsonObject find(String id) {
        for (JsonObject notification : notifications) {
            if (notification.get("id").getAsString().equals(id)) {
                return notification;
            }
        }
        return null;
    }
}
