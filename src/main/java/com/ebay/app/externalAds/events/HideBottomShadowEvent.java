package com.ebay.app.externalAds.events;

/** The sticky banner is gone: the screen hides the shadow above it. */
public class HideBottomShadowEvent {
}
