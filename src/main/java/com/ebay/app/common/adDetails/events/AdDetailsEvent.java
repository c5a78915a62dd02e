package com.ebay.app.common.adDetails.events;

/** A message to put in the chat's compose field, with the category and label the contact began with. */
public class AdDetailsEvent {
    private final String mMessage;
    private final String mBeginCategory;
    private final String mGaLabel;

    public AdDetailsEvent(String message, String beginCategory, String gaLabel) {
        mMessage = message;
        mBeginCategory = beginCategory;
        mGaLabel = gaLabel;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getBeginCategory() {
        return mBeginCategory;
    }

    public String getGaLabel() {
        return mGaLabel;
    }
}
