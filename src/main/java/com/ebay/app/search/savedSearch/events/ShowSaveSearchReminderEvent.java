package com.ebay.app.search.savedSearch.events;

/** Shows the save-search reminder above the results (sticky: a reminder posted before the header is up shows when it is). */
public class ShowSaveSearchReminderEvent {
}
