package com.ebay.app.views.events;

/** A section of the ad details page has loaded its content. */
public class ElementLoadedEvent {
}
