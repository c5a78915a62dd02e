package com.ebay.app.postAd.events;

/** The category picker is to be shown again (the chosen category could not be kept). */
public class CategoryPickerEvent {
}
