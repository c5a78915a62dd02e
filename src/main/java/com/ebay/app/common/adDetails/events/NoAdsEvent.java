package com.ebay.app.common.adDetails.events;

/** A list of ads on the ad details page (e.g. similar ads) came back empty. */
public class NoAdsEvent {
}
