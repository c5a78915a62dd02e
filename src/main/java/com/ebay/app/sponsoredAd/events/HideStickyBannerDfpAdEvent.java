package com.ebay.app.sponsoredAd.events;

/** Takes the ad stuck to the bottom of the results away. */
public class HideStickyBannerDfpAdEvent {
}
