package com.ebay.app.listings.browse.events;

/** The landing screen's "show results" button was tapped. */
public class SearchButtonClickedEvent {
}
