package com.ebay.app.postAd.events;

/** Asks the category view to open the category picker. */
public class OpenCategoryDialogEvent {
}
