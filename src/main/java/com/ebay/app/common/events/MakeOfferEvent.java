package com.ebay.app.common.events;

/** A tap on the ad details' make-offer action: the quick offer screen opens for the ad. */
public class MakeOfferEvent {
}
