package com.ebay.app.common.events;

/**
 * Posted on the EventBus when the user's session changes (login or logout).
 */
public class SessionEvent {
}
