package com.ebay.app.postAd.events;

/** The post form kept the ad as a draft. */
public class AdDraftEvent {
}
