package com.ebay.app.search.savedSearch.events;

/** The user took the save-search reminder's offer. */
public class SaveSearchReminderAcceptedEvent {
}
