package com.ebay.app.externalAds.events;

/** A sticky banner shows: the screen shows the shadow above it. */
public class ShowBottomShadowEvent {
}
