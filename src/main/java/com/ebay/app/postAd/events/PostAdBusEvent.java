package com.ebay.app.postAd.events;

/** Something of the ad being posted changed. */
public class PostAdBusEvent {
}
