package com.ebay.app.postAd.events;

/** The posting ad's category changed. */
public class CategoryChangedEvent {
}
