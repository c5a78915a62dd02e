package com.ebay.app.notificationCenter.models;

/**
 * The body that marks a notification-center notification as read.
 */
public class MarkAsReadBody {
}
