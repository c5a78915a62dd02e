package com.ebay.app.postAd.events;

/** The price section is ready for its amount. */
public class PriceFocusEvent {
}
