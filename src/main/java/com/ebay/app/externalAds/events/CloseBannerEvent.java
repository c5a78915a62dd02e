package com.ebay.app.externalAds.events;

/** The user closed the sticky banner. */
public class CloseBannerEvent {
}
