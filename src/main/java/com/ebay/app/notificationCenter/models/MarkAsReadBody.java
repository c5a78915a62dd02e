package com.ebay.app.notificationCenter.models;

/**
 * The body that marks a notification-center notification as read (or unread).
 */
public class MarkAsReadBody {
    public final boolean read;

    public MarkAsReadBody(boolean read) {
        this.read = read;
    }
}
