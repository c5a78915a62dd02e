package com.ebay.app.search.savedSearch.events;

/** Hides the save-search reminder (animated), e.g. once the search is saved. */
public class HideSaveSearchReminderEvent {
}
