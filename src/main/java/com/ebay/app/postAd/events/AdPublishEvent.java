package com.ebay.app.postAd.events;

/** The post form is about to send the ad. */
public class AdPublishEvent {
}
