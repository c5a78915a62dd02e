package com.ebay.app.sponsoredAd.events;

/** The ad stuck to the bottom of the results shows. */
public class StickyAdVisibleEvent {
}
