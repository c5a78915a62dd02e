package com.ebay.app.searchcore.events;

/** The refine chips have their category's search metadata: views that show it refresh. */
public class SearchChipsRefreshEvent {
}
