package com.ebay.app.postAd.events;

/** The user chose a category for the posting ad, from a suggestion or the picker. */
public class CategorySelectedEvent {
    private final String mCategoryId;
    private final boolean mFromSuggestion;

    public CategorySelectedEvent(String categoryId, boolean fromSuggestion) {
        mCategoryId = categoryId;
        mFromSuggestion = fromSuggestion;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public boolean isFromSuggestion() {
        return mFromSuggestion;
    }
}
