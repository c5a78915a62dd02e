package com.ebay.app.search.savedSearch.events;

/** Closes the save-search reminder (animated). */
public class CloseSaveSearchReminderEvent {
}
