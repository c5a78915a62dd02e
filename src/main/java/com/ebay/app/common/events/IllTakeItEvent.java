package com.ebay.app.common.events;

/** A tap on the ad details' I'll-take-it action. */
public class IllTakeItEvent {
}
