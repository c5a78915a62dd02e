package com.ebay.app.common.events;

/** The signed-in user's profile was loaded anew. */
public class ProfileUpdatedEvent {
}
