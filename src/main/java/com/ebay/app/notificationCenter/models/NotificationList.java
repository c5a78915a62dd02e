package com.ebay.app.notificationCenter.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's notification-center notifications as PAPI answers it.
 */
public class NotificationList {
    public List<Item> notifications = new ArrayList<>();

    /** A notification: its text, picture, link, when it came and whether the user read it. */
    public static class Item {
        public String id;
        public String title;
        public String message;
        public String imageUrl;
        public String link;
        public long createdAt;
        public boolean read;
    }
}
