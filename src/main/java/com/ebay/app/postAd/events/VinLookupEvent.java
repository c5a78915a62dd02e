package com.ebay.app.postAd.events;

/** A VIN lookup has ended (found or not). */
public class VinLookupEvent {
}
