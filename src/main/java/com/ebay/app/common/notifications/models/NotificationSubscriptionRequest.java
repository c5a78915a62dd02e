package com.ebay.app.common.notifications.models;

import java.util.List;

/**
 * The notifications this device subscribes to, or unsubscribes from.
 */
public class NotificationSubscriptionRequest {
    private final List<Notification> subscriptions;

    public NotificationSubscriptionRequest(List<Notification> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<Notification> getSubscriptions() {
        return subscriptions;
    }
}
