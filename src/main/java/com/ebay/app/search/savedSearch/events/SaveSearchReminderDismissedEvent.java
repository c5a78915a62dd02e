package com.ebay.app.search.savedSearch.events;

/** The user turned the save-search reminder down. */
public class SaveSearchReminderDismissedEvent {
}
