package com.ebay.app.externalPartner.events;

/** The partner's ads of the latest search could not be loaded. */
public class TreebayLoadErrorEvent {
}
