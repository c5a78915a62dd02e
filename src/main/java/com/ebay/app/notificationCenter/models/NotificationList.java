package com.ebay.app.notificationCenter.models;

/**
 * A page of the user's notification-center notifications as PAPI answers it.
 */
public class NotificationList {
}
