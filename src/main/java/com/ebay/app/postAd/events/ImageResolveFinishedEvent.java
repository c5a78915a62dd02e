package com.ebay.app.postAd.events;

/** The ad's pictures were read from their files or links. */
public class ImageResolveFinishedEvent {
}
