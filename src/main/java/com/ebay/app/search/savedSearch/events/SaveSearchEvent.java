package com.ebay.app.search.savedSearch.events;

/** The user asks to save the shown search. */
public class SaveSearchEvent {
}
